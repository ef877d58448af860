/*
 * A shutter view model for the restart screen whose visibility flow must be assigned after
 * construction; reading it earlier throws.
 */
package ru.renritec.player.plugin.renritec.endscreen.ui.views.shutter

import kotlinx.coroutines.flow.MutableStateFlow
import ru.renritec.player.ui.shutter.common.viewmodel.ShutterViewModel

public class RestartShutterViewModel internal constructor() : ShutterViewModel() {

    override lateinit var shutterVisibilityStateInternal: MutableStateFlow<Boolean>
}
