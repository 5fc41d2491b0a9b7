/*
 * Holds a required name and url, with width and height nullable so either size may be absent.
 */
package collection

data class Image(
        var name: String,
        var url: String,
        var width: Int?,
        var height: Int?
)
