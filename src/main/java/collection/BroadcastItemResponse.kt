/*
 * Response wrapper for Gson; absent fields default to null.
 */
package collection

import com.google.gson.annotations.SerializedName

data class BroadcastItemResponse(
    val timezoneOffset: Long? = null,
    @field:SerializedName("payload")
    val broadcastItem: BroadcastItem? = null
)
