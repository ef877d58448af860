/*
 * Checks that a tap on a playing video shows the controls shutter for its 1000 ms visibility and
 * then hides it. The subclass presets the shutter's state flow to hidden and gives it a CorePlayer
 * over a proxied Player. The test reads the flow at 500 ms and again at 1100 ms of main-looper
 * time.
 */
package ru.renritec.player.ui.shutter.renritec

import android.app.Application
import androidx.media3.common.Player
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import ru.renritec.player.core.MultiplePlayersHolderManager
import ru.renritec.player.core.player.CorePlayer

/** The controls shutter of a player screen's view model. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RenritecShutterViewModelTest {
    private class Shutter(player: CorePlayer) : RenritecShutterViewModel() {
        override val shutterVisibilityMs = 1000L

        init {
            shutterVisibilityStateInternal = MutableStateFlow(false)
            corePlayer = player
        }
    }

    /** A tap on a playing video shows the shutter for the screen's visible time, then hides it. */
    @Test
    fun theShutterStaysForItsVisibleTime() {
        // getPlaybackState answers STATE_READY and isPlaying answers true; every other method gets
        // false.
        val playing = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Player::class.java)) { _, method, _ ->
            if (method.name == "getPlaybackState") Player.STATE_READY else method.name == "isPlaying"
        } as Player
        val shutter = Shutter(CorePlayer(MultiplePlayersHolderManager(playing)))
        shutter.onShutterClicked()
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        // 500 ms is inside the 1000 ms visibility, so the shutter still shows.
        assertTrue(shutter.shutterVisibilityStateInternal.value)
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
        // At 1100 ms in total the visibility has run out.
        assertFalse(shutter.shutterVisibilityStateInternal.value)
    }
}
