/*
 * Wraps a single nullable, mutable URL used as an episode link.
 */
package collection

data class PodcastLink(
    var url: String?
)
