/*
 * Holds one podcast episode's fields, all nullable and defaulting to null; only station and expiry
 * stay mutable.
 */
package collection

data class PodcastEpisode (
    val href: String? = null,
    val entity: String? = null,
    var station: String? = null,
    val guid: String? = null,
    val slug: String? = null,
    val title: String? = null,
    val link: PodcastLink? = null,
    val description: String? = null,
    val enclosures: List<Enclosure>? = null,
    val published: String? = null,
    val duration: Long? = null,
    var expiry: String? = null
)
