/*
 * Supplies ktor with an HttpClientEngineFactory: get returns the same OkHttp engine factory object
 * on every call, with no configuration applied.
 */
package ru.renritec.mutliplatform.core.networkclient.ktorfactory.providers

import io.ktor.client.engine.HttpClientEngineConfig
import io.ktor.client.engine.HttpClientEngineFactory
import io.ktor.client.engine.okhttp.OkHttp

/**
 * The platform's ktor engine: OkHttp on Android.
 */
class HttpClientEngineFactoryProvider {
    fun get(): HttpClientEngineFactory<HttpClientEngineConfig> = OkHttp
}
