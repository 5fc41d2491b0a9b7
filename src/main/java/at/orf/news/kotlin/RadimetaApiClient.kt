package at.orf.news.kotlin

import com.google.gson.Gson

import java.util.concurrent.TimeUnit

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Get this via RadimetaApiClient.getInstance(url); only the first url passed is kept, and later
 * calls return that client.
 */
class RadimetaApiClient(val baseUrl: String) {
	// The companion object is a singleton object referenced as RadimetaApiClient.Companion
	companion object : SingletonHolder<RadimetaApiClient, String>(::RadimetaApiClient)

	private val loggingInterceptor: m6.a_2 = m6.a_2(0).apply { b = m6.a_2.a_3.BODY }
	private val httpClient: a6.v_2 = a6.v_2.a_2().run {
		d.add(loggingInterceptor)
		a(TimeUnit.SECONDS)
		b(TimeUnit.SECONDS)
		c(TimeUnit.SECONDS)
		a6.v_2(this)
	}

	/**
	 * Built on first use of apiService, not when the client is constructed.
	 */
	private val retrofit: Retrofit by lazy {
		Retrofit.Builder().run {
			client(httpClient)
			baseUrl(baseUrl)
			val gson = Gson()
			addConverterFactory(GsonConverterFactory.create(gson))
			build()
		}
	}

	val apiService: APIServiceRadimeta by lazy { retrofit.create(APIServiceRadimeta::class.java) }
}
