/*
 * Declares a HEAD request to api/health/live that returns the raw HTTP response.
 */
package ru.renritec.multiplatform.shared.offlinemodemanager.data.local

import de.jensklingenberg.ktorfit.http.HEAD

import io.ktor.client.statement.HttpResponse

interface OfflineModeDataSource {
    @HEAD("api/health/live")
    suspend fun checkServerConnectionAvailability(): HttpResponse
}
