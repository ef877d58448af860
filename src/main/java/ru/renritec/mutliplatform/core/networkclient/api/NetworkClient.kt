package ru.renritec.mutliplatform.core.networkclient.api

import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpResponse

/**
 * getPlugin returns a star-projected plugin, so callers must cast it to reach its config type.
 */
interface NetworkClient {

    val httpClient: HttpClient

    /**
     * Executes requests with all apis and interceptors registered by client
     */
    suspend fun execute(block: HttpRequestBuilder.() -> Unit): HttpResponse

    /**
     * Gets plugin by tag
     */
    fun getPlugin(tag: String): NetworkClientPlugin<*>?
}
