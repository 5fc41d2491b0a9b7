/*
 * Wraps one PodcastEpisode in a mutable payload property, which equality and copy use.
 */
package collection

data class EpisodePayload(
        var payload: PodcastEpisode
)
