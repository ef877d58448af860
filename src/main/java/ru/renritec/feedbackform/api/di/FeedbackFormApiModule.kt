/*
 * Declares a Koin module with one shared FeedbackFormApi, built by RetrofitProvider over an OkHttp
 * client that carries the DeviceIdInterceptor from Koin.
 */
package ru.renritec.feedbackform.api.di

import okhttp3.OkHttpClient
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.renritec.feedbackform.api.network.FeedbackFormApi
import ru.renritec.feedbackform.api.network.RetrofitProvider
import ru.renritec.rutubeapi.network.interceptor.DeviceIdInterceptor
import ru.renritec.rutubeapi.network.interceptor.attachDeviceIdInterceptor

val feedbackFormApiModule: Module = module {
    single<FeedbackFormApi> {
        // A DeviceIdInterceptor must already be registered in Koin.
        val okHttpClient = OkHttpClient.Builder().attachDeviceIdInterceptor(get<DeviceIdInterceptor>()).build()
        RetrofitProvider().createFeedbackFormApi(okHttpClient = okHttpClient)
    }
}
