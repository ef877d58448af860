/*
 * Carries a request that failed on a connection error, its silent flag and the exception.
 */
package ru.renritec.multiplatform.core.networkclient.plugins.connectionretriver

import io.ktor.client.request.HttpRequestBuilder

data class ConnectionFailedRequestInfo(
    val request: HttpRequestBuilder,
    val isSilentRequest: Boolean,
    val connectionException: Exception,
)
