/*
 * Immutable description of one stream: its time window, offsets, duration, host, channel, loop id
 * and URL templates, with every field defaulting to null.
 */
package collection

data class Stream(
    val start: String? = null,
    val end: String? = null,
    val offsetStart: Long? = null,
    val offsetEnd: Long? = null,
    val duration: Long? = null,
    val host: String? = null,
    val channel: String? = null,
    val loopStreamId: String? = null,
    val urls: UriTemplates? = null,
    val uriTemplates: UriTemplates? = null
)
