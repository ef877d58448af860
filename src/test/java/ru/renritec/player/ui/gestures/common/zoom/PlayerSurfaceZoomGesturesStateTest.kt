package ru.renritec.player.ui.gestures.common.zoom

import android.app.Application
import androidx.compose.ui.geometry.Offset
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The player surface's pinch state, as the gesture detector drives it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlayerSurfaceZoomGesturesStateTest {
    /** A new state is unzoomed; a pinch zooms it with haptics on, and the release turns them off. */
    @Test
    fun aPinchZoomsTheSurface() {
        val state = PlayerSurfaceZoomGesturesState()
        assertFalse(state.isZoomed)
        state.onGesture(centroid = Offset(100f, 0f), pan = Offset.Zero, zoom = 2f, rotation = 0f)
        assertTrue(state.isZoomed)
        assertTrue(state.isHapticFeedbackActivated)
        state.onRelease()
        assertFalse(state.isHapticFeedbackActivated)
    }
}
