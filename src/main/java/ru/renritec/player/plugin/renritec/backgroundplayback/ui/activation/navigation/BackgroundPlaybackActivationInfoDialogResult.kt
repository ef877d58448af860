/*
 * Dialog result sent through ScreenResultDispatcher, using managerId as its identifier. The view
 * model sends NONE with success false when the dialog closes without a click.
 */
package ru.renritec.player.plugin.renritec.backgroundplayback.ui.activation.navigation

import java.io.Serializable
import ru.renritec.common.navigation.ScreenResultDispatcher

internal data class BackgroundPlaybackActivationInfoDialogResult(
    val managerId: String,
    val action: ClickAction,
    override val success: Boolean,
) : ScreenResultDispatcher.Result {

    override val identifier: Serializable get() = managerId

    enum class ClickAction {
        AUTH,
        CLOSE,
        NONE
    }

}
