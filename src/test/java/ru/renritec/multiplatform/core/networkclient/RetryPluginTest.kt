/*
 * Installs RetryPlugin with two configs into a NetworkClient, then makes the app run's backend
 * fail a set number of requests to the health endpoint. The config whose predicate matches the
 * exception decides how many retries are made.
 */
package ru.renritec.multiplatform.core.networkclient

import RetryPlugin
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.plugins.expectSuccess
import io.ktor.client.request.url
import java.io.IOException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.renritec.app.AppRun
import ru.renritec.multiplatform.core.networkclient.plugins.retry.config.RetryConfig
import ru.renritec.mutliplatform.core.networkclient.runtime.NetworkClient

/** The retry plugin as a host installs it in its network client: the config that matches a failure decides. */
@RunWith(RobolectricTestRunner::class)
class RetryPluginTest {
    @Test
    fun theMatchingConfigRetriesAFailedRequest(): Unit = runBlocking {
        val run = AppRun()
        try {
            val client = NetworkClient {
                // IOException is matched with zero retries, while ServerResponseException gets up
                // to three.
                install(RetryPlugin(listOf(RetryConfig(0, 0) { it is IOException }, RetryConfig(3, 10) { it is ServerResponseException })))
            }
            val url = "${run.backend.baseUrl}/api/health/live"
            // Two failures fit within one attempt plus three retries, so the third call gets a 200
            // and the failure counter is used up.
            run.backend.failNext = 2
            assertEquals(200, client.execute { url(url); expectSuccess = true }.status.value)
            assertEquals(0, run.backend.failNext)
            // Past its retries the failure is thrown on.
            run.backend.failNext = 4
            assertThrows(ServerResponseException::class.java) { runBlocking { client.execute { url(url); expectSuccess = true } } }
        } finally {
            // The finally block stops the run even when an assertion fails.
            run.stop()
        }
    }
}
