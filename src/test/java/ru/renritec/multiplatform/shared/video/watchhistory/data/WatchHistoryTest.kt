/*
 * Signs a user in on the app's backend over plain HTTP and opens two videos' play options to fill
 * the watch history. It then checks the history API, built on the app's Koin-provided HTTP client
 * and host. The API gets a fixed token through an AuthProvider that never refreshes. The history
 * is read after each deletion, so the order of the calls matters.
 */
package ru.renritec.multiplatform.shared.video.watchhistory.data

import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Test
import org.koin.core.context.GlobalContext
import ru.renritec.app.AppTest
import ru.renritec.multiplatform.core.networkclient.plugins.auth.AuthProvider
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient

/** The watch history API on the app's client and host, for a signed-in user of the stand-in server. */
class WatchHistoryTest : AppTest() {
    @Test
    fun theHistoryPageListsWatchedVideosAndTheDeletionsEmptyIt() {
        run.start()
        // The server's timestamp is read first because the login body sends it back as the captcha
        // value.
        val datetime = call("GET", "multipass/api/v3/accounts/timestamp")["datetime"]!!.jsonPrimitive.content
        val token = call("POST", "multipass/api/v3/accounts/login/email", """{"email":"user@example.com","password":"secret1","captcha":"$datetime"}""")
            .getValue("access_token").jsonPrimitive.content
        // Opening the play options with the token records each video in the history, FIRST then
        // SECOND. The first page lists the latest first, hence SECOND, FIRST below.
        listOf(FIRST, SECOND).forEach { call("GET", "api/play/options/$it/", token = token) }
        val koin = GlobalContext.get()
        val api = _WatchHistoryApiImpl(
            AppEnvironment(koin.get<NetworkClient>().httpClient, koin.get<RenritecHostProvider>().renritecHost),
            object : AuthProvider {
                override suspend fun getToken() = token
                override suspend fun refreshToken() = false
            },
        )
        // Reads ids from the first page only, taken from each result's id field; getValue throws
        // if a result has no id.
        fun ids() = runBlocking { api.firstRequest() }.results.map { it.getValue("id").jsonPrimitive.content }

        assertEquals(listOf(SECOND, FIRST), ids())
        runBlocking { api.deleteWatchedVideoById(SECOND) }
        assertEquals(listOf(FIRST), ids())
        // Clearing the history of the "video" kind must leave the page empty.
        runBlocking { api.deleteWatchHistory("video") }
        assertEquals(emptyList<String>(), ids())
    }

    /**
     * Any body is sent as JSON and any token as a Bearer header. getInputStream throws IOException
     * on an error status, and jsonObject throws if the reply is not a JSON object, so any failed
     * call fails the test.
     */
    private fun call(method: String, path: String, body: String? = null, token: String? = null) =
        (URL("${run.backend.baseUrl}/$path").openConnection() as HttpURLConnection).run {
            requestMethod = method
            token?.let { setRequestProperty("Authorization", "Bearer $it") }
            body?.let { doOutput = true; setRequestProperty("Content-Type", "application/json"); outputStream.write(it.toByteArray()) }
            Json.parseToJsonElement(inputStream.readBytes().decodeToString()).jsonObject
        }

    private companion object {
        const val FIRST = "10000000000000000000000000000001"
        const val SECOND = "10000000000000000000000000000002"
    }
}
