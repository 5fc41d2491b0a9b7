/*
 * Exposes the Radiothek API as a Retrofit service over an OkHttp client that logs whole bodies and
 * waits at most 15 seconds for each connect, read or write. The companion keeps a single instance,
 * so later getInstance calls get the first one, whatever base URL they pass.
 */
package at.orf.news.kotlin

import com.google.gson.Gson

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RadiothekApiClient(val baseUrl: String) {
	// The companion object is a singleton object referenced as RadiothekApiClient.Companion
	companion object : SingletonHolder<RadiothekApiClient, String>(::RadiothekApiClient)

	private val loggingInterceptor: HttpLoggingInterceptor = HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BODY }
	private val httpClient: OkHttpClient = OkHttpClient.Builder().run {
		interceptors().add(loggingInterceptor)
		connectTimeout(15, TimeUnit.SECONDS)
		readTimeout(15, TimeUnit.SECONDS)
		writeTimeout(15, TimeUnit.SECONDS)
		build()
	}

	/**
	 * Created lazily on the first apiService read, so the base URL is handed to Retrofit only
	 * then.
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

	val apiService: APIServiceRadiothek by lazy { retrofit.create(APIServiceRadiothek::class.java) }
}
