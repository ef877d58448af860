/*
 * Runs the app's offline path end to end. It gives the host's network validated internet and
 * starts androidx.startup so the app's connectivity listener exists, starts the app, then stops
 * the stub server so that feed requests through the Koin-provided RtNetworkExecutor cannot finish.
 * It expects the alert text within 20 s with no success. It then starts a new server on the same
 * port and replays a lost-then-regained network to every registered callback, expecting each page
 * to load.
 */
package ru.renritec.app

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.startup.InitializationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import ru.renritec.rutubeapi.network.executor.AbstractRequestListener
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubeapi.network.request.feed.RtFeedRequest
import ru.renritec.rutubeapi.network.request.feed.RtFeedResponse
import stubs.server.StubServer

/** Eight requests waiting for the network open the no-internet alert; when the network comes back they run again. */
class NoInternetTest : AppTest() {
    @Test
    fun theAlertShowsAndTheWaitingRequestsRunWhenTheNetworkComesBack() {
        // A device with internet starts the manifest's androidx.startup provider before the app (Robolectric installs no
        // content providers): the connectivity listener and the process lifecycle that it follows.
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        // The same Network object is given the capabilities here and later passed to the
        // callbacks, so both refer to one network.
        val network = cm.activeNetwork!!
        val online = ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        }
        shadowOf(cm).setNetworkCapabilities(network, online)
        Robolectric.setupContentProvider(InitializationProvider::class.java, "ru.renritec.app.androidx-startup")
        run.start()
        assertTrue(run.waitFor("Вход в профиль"))
        // Kept so the second server opens at the port the proxy already forwards to; the proxy was
        // started with the first server's port.
        val port = run.backend.port
        run.backend.stop()
        val loaded = mutableListOf<Int>()
        val executor = GlobalContext.get().get<RtNetworkExecutor>()
        // Eight pages make eight distinct requests, and each success records its page, so the list
        // shows exactly which ones ran.
        for (page in 1..8) executor.execute(RtFeedRequest("tags/video/7001/?page=$page"), object : AbstractRequestListener<RtFeedResponse>() {
            override fun onSuccess(successResponse: RtFeedResponse) { loaded += page }
        })
        assertTrue(run.texts().toString(), run.waitFor("Нет подключения к интернету", 20))
        assertEquals(emptyList<Int>(), loaded)

        val server = StubServer.start(port)
        try {
            // The loss comes before the restored capabilities, so the callbacks see a change from
            // offline to online instead of an unchanged state.
            shadowOf(cm).networkCallbacks.forEach { it.onLost(network) }
            shadowOf(cm).networkCallbacks.forEach { it.onCapabilitiesChanged(network, online) }
            settle(3)
            // Sorted because the retried requests may finish in any order.
            assertEquals((1..8).toList(), loaded.sorted())
        } finally {
            // Stopped in finally so the port is freed even when an assertion fails; run.stop only
            // stops the first server, which is already down.
            server.stop()
        }
    }
}
