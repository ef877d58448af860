/*
 * Holds a SurfaceSyncGroup, an API 34 platform class, built by postRegister. postRegister stops if
 * the view has no root surface control. Otherwise it yields, creates the group around that
 * control, invalidates the view, and applies an empty transaction on the next draw.
 */
package ru.renritec.player.ui.surface.common.v2.internal

import android.view.SurfaceControl
import android.view.SurfaceView
import android.window.SurfaceSyncGroup
import kotlinx.coroutines.yield

internal class SurfaceSyncGroupCompatV34 {
    private var surfaceSyncGroup: SurfaceSyncGroup? = null
    private suspend fun postRegister(surfaceView: SurfaceView) {
        val viewSurfaceControl = surfaceView.rootSurfaceControl ?: return
        yield() // let pending work run before registering
        // The control is added with an empty callback, and the resulting group is kept in the
        // field.
        surfaceSyncGroup = SurfaceSyncGroup("exo-sync-b-334901521").apply {
            add(viewSurfaceControl) {}
        }
        surfaceView.invalidate()
        // invalidate() requests a draw, and the empty transaction is applied with that frame.
        viewSurfaceControl.applyTransactionOnDraw(SurfaceControl.Transaction())
    }
}
