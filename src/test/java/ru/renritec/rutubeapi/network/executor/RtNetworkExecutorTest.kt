package ru.renritec.rutubeapi.network.executor

import android.net.NetworkCapabilities
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import ru.renritec.app.AppTest
import ru.renritec.app.settle
import ru.renritec.rutubeapi.manager.connectivity.NetworkState
import ru.renritec.rutubeapi.manager.connectivity.base.ConnectivityProviderBase
import ru.renritec.rutubeapi.manager.prefs.SharedPrefs
import ru.renritec.rutubeapi.network.request.person.RtPersonRequest
import ru.renritec.rutubeapi.network.request.person.RtPersonResponse

/** The legacy executor: a request answered, an error kept with its code, a request parked offline and run again. */
class RtNetworkExecutorTest : AppTest() {
    @Test
    fun requestsErrorsAndTheTryLaterQueue() {
        run.start()
        assertTrue(run.waitFor("Вход в профиль"))
        val executor = GlobalContext.get().get<RtNetworkExecutor>()
        val answers = mutableListOf<RtPersonResponse>()
        executor.execute(RtPersonRequest("1001")) { answers += it }
        executor.execute(RtPersonRequest("999999")) { answers += it }
        settle(2)
        assertEquals(setOf(Triple(1001L, 200, true), Triple(null, 404, false)), answers.map { Triple(it.id, it.code, it.isSuccess) }.toSet())

        // No network: the request waits in the try-later queue and runs again when the network is back.
        val port = System.getProperty("https.proxyPort")
        listOf("http.proxyPort", "https.proxyPort").forEach { System.setProperty(it, "1") }
        executor.okHttpClient.connectionPool.evictAll()
        executor.execute(RtPersonRequest("1002")) { answers += it }
        settle(2)
        assertEquals(1, executor.tryLaterRequests.size)
        listOf("http.proxyPort", "https.proxyPort").forEach { System.setProperty(it, port) }
        val internet = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
        (ConnectivityProviderBase.getInstance(run.activity) as ConnectivityProviderBase).publishState(NetworkState.ConnectedState.Connected(internet))
        settle(2)
        assertEquals(0, executor.tryLaterRequests.size)
        assertEquals(listOf(1002L), answers.drop(2).map { it.id })

        // The install id stays in the preferences; the session id is this run's.
        val prefs = SharedPrefs.getInstance(run.activity)
        assertEquals(prefs.installUUID, prefs.getStringValue("INSTALL_UUID")) // SharedPrefs lives as long as the JVM
        assertEquals(prefs.sessionUUID, prefs.provideCid())
    }
}
