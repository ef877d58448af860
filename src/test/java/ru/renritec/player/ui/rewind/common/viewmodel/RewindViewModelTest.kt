/*
 * Drives a RewindViewModel subclass with 10 s steps and a 1000 ms visible time over a real
 * ExoPlayer, and reads the overlay's playing state as the main looper advances. The subclass
 * assigns the state flow, the event channel and the player in its init block, before the test
 * makes any call. The checks fall at 500 ms and at 1100 ms, one on each side of the visible time.
 */
package ru.renritec.player.ui.rewind.common.viewmodel

import android.app.Application
import androidx.media3.exoplayer.ExoPlayer
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import ru.renritec.player.core.MultiplePlayersHolderManager
import ru.renritec.player.core.player.CorePlayer

/** The double-tap rewind overlay of a player screen's view model. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RewindViewModelTest {
    private class Rewind(player: CorePlayer) : RewindViewModel() {
        /**
         * Backward is negative and forward positive; only the visible time matters to the timing
         * below.
         */
        override val backwardMs = -10000L
        override val forwardMs = 10000L
        override val rewindVisibleTimeMs = 1000L

        init {
            viewStateFlow = MutableStateFlow(RewindState())
            eventChannel = Channel()
            this.player = player
        }
    }

    /** After a double tap the overlay stays for the screen's visible time, then hides. */
    @Test
    fun theOverlayStaysForItsVisibleTime() {
        val exoPlayer = ExoPlayer.Builder(RuntimeEnvironment.getApplication()).build()
        val rewind = Rewind(CorePlayer(MultiplePlayersHolderManager(exoPlayer)))
        rewind.onDoubleTap(RewindViewModel.RewindDirection.Backward)
        // At 500 ms, half the 1000 ms visible time, the overlay must still be playing.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        assertTrue(rewind.viewState.value.isPlaying())
        // Another 600 ms brings the total to 1100 ms, which is past the visible time, so the state
        // must be hidden.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
        assertFalse(rewind.viewState.value.isPlaying())
        // Frees the ExoPlayer built for this test.
        exoPlayer.release()
    }
}
