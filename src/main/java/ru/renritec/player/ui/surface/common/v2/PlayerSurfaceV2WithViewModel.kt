/*
 * Has the same body as handleSurfaceInitialized: it reports the Surface to onSurfaceCreated
 * immediately and to onSurfaceDestroyed when the scope destroys it.
 */
package ru.renritec.player.ui.surface.common.v2

import android.view.Surface
import androidx.compose.foundation.SurfaceCoroutineScope

private fun SurfaceCoroutineScope.handleSurfaceInitializedWithViewModel(
    surface: Surface,
    onSurfaceCreated: (Surface) -> Unit,
    onSurfaceDestroyed: (Surface) -> Unit,
) {
    onSurfaceCreated(surface)
    surface.onDestroyed {
        onSurfaceDestroyed(surface)
    }
}
