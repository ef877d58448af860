/*
 * Passes a new Surface to onSurfaceCreated at once, then uses the scope's onDestroyed hook to hand
 * the same Surface to onSurfaceDestroyed.
 */
package ru.renritec.player.ui.surface.common.v2

import android.view.Surface
import androidx.compose.foundation.SurfaceCoroutineScope

private fun SurfaceCoroutineScope.handleSurfaceInitialized(
    surface: Surface,
    onSurfaceCreated: (Surface) -> Unit,
    onSurfaceDestroyed: (Surface) -> Unit,
) {
    onSurfaceCreated(surface)
    // This is registered only after the created callback runs, so creation is reported before
    // destruction for the same Surface.
    surface.onDestroyed {
        onSurfaceDestroyed(surface)
    }
}
