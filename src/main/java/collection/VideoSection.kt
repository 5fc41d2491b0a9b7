/*
 * Groups a category order with top and bottom video lists; toString labels them OnVideos.
 */
package collection

data class VideoSection(
    var categoryOrder: List<String>?,
    var topVideos: List<OnVideo>,
    var bottomVideos: List<OnVideo>
) {
    override fun toString(): String {
        return "OnVideos(categoryOrder=$categoryOrder, topVideos=$topVideos, bottomVideos=$bottomVideos)"
    }
}
