/*
 * Gathers what is needed to send tracking events: a log tag derived from the measurement setup, a
 * Moshi map adapter, a Retrofit EventService, and the request and response types.
 */
package app.tracking2

import app.config.ConfigStatus
import app.events.TrackingEvent
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import de.daltalix.lib.iomb.EventService
import de.daltalix.lib.iomb.measurements.Measurement
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

class EventDispatcher(private val setup: Measurement.Setup, moshi: Moshi) {

  val logTag = setup.logTag("EventDispatcher")

  /**
   * The parameterized type lets Moshi handle maps with string keys and values of any type.
   */
  private val mapAdapter: JsonAdapter<Map<String, Any>> by lazy {
    val type = Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
    moshi.adapter<Map<String, Any>>(type)
  }

  /**
   * Built on first access with its own OkHttpClient, and uses a lenient Moshi converter.
   */
  val apiService: EventService by lazy {
    val client = OkHttpClient()
    val retrofit = Retrofit.Builder()
      .baseUrl("https://0.0.0.0")
      .client(client)
      .addConverterFactory(MoshiConverterFactory.create(moshi).asLenient())
      .build()
    retrofit.create(EventService::class.java)
  }

  /**
   * The status defaults to OK when none is given.
   */
  data class Response(val configStatusCode: ConfigStatus = ConfigStatus.OK) : DispatchResponse

  data class Request(val events: List<TrackingEvent>) : DispatchRequest

}
