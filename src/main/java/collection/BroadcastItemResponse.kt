package collection

import k4.b_2

/**
 * Both fields default to null, so callers must check broadcastItem before use.
 */
data class BroadcastItemResponse(
    val timezoneOffset: Long? = null,
    @field:b_2("payload")
    val broadcastItem: BroadcastItem? = null
)
