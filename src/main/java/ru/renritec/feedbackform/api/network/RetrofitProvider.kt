/*
 * Builds the Retrofit-backed FeedbackFormApi: it takes the host from Koin, forms an HTTPS base URL
 * and wires in the given OkHttp client, a NetworkResponseAdapterFactory call adapter and a Gson
 * converter.
 */
package ru.renritec.feedbackform.api.network

import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import org.koin.core.qualifier.named
import org.koin.java.KoinJavaComponent
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.renritec.rutubeapi.network.common.SCHEME
import ru.renritec.rutubeapi.network.utils.RtUrlUtils
import ru.renritec.rutubeapi.wrapper.NetworkResponseAdapterFactory

internal class RetrofitProvider {

    /**
     * Resolved lazily from the global Koin instance under the HOST qualifier on first access, so a
     * String named HOST must be registered before createFeedbackFormApi runs.
     */
    private val host: String by KoinJavaComponent.inject(String::class.java, named("HOST"))

    fun createFeedbackFormApi(okHttpClient: OkHttpClient): FeedbackFormApi {
        val baseUrl = RtUrlUtils.makeUrl(SCHEME.HTTPS, host)
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addCallAdapterFactory(NetworkResponseAdapterFactory())
            .addConverterFactory(
                GsonConverterFactory.create(
                    GsonBuilder().create()
                )
            )
            .build()
            .create(FeedbackFormApi::class.java)
    }
}
