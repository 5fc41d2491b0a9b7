/*
 * Holds the data for one broadcast as a data class, so equals, hashCode and copy() cover every
 * listed property.
 */
package collection

/**
 * Every field is nullable except the three flags; subtitle and the flags are var, so they can
 * change after construction and change equality.
 */
data class BroadcastItem(
    val href: String?,
    val station: String?,
    val entity: String?,
    val id: Int?,
    val type: String?,
    val title: String?,
    var subtitle: String?,
    val interpreter: String?,
    val moderator: String?,
    val description: String?,
    val state: String?,
    val isOnDemand: Boolean?,
    val isGeoProtected: Boolean?,
    val isAdFree: Boolean?,
    val duration: Long?,
    val images: List<Image>?,
    val tags: List<String>?,
    val oe1Tags: List<String>?,
    val songId: String?,
    val start: String?,
    val end: String?,
    val expiry: String?,
    val stream: Stream?,
    var isPlaying: Boolean,
    var isFavorite: Boolean,
    var isSingleItem: Boolean
)
