package ru.renritec.rutubecore.ui.activity.splash

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import ru.renritec.app.AppTest
import ru.renritec.app.MainActivity
import ru.renritec.multiplatform.core.remoteconfig.RemoteConfig
import ru.renritec.multiplatform.shared.appprefs.AppPrefs
import ru.renritec.multiplatform.shared.featuretoggle.core.CoreFeatureToggle

/**
 * A start that still needs the remote config: the splash fetches it from the server, then, with no link in its
 * intent, asks for the deferred link (none: analytics is off in this build) and hands over to MainActivity, marked
 * as deferred.
 */
class SplashTest : AppTest() {
    @Test
    fun theSplashFetchesTheConfigAndAsksForTheDeferredLink() {
        run.start()
        assertTrue(run.waitFor("Вход в профиль"))
        val koin = GlobalContext.get()
        val prefs = koin.get<AppPrefs>()
        // As after a start whose fetch failed: the next start fetches again.
        prefs.needFetchRemoteConfigOnStart = true
        run.start()
        assertTrue(run.waitFor("Вход в профиль"))
        assertFalse(prefs.needFetchRemoteConfigOnStart)
        // The server's value, not the default (false).
        assertTrue(koin.get<RemoteConfig>().getFeatureValue(CoreFeatureToggle.GET_VIDEO_POSITION))
        val main = run.activity as MainActivity
        assertTrue(main.intent.getBooleanExtra("arg_is_deferred_ddeplink", false))
        assertEquals("", main.intent.data?.toString())
    }
}
