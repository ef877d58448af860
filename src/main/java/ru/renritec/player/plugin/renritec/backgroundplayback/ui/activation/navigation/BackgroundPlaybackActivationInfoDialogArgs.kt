/*
 * Serializable holder for the manager id the dialog receives and returns in its result.
 */
package ru.renritec.player.plugin.renritec.backgroundplayback.ui.activation.navigation

import java.io.Serializable

internal data class BackgroundPlaybackActivationInfoDialogArgs(
    val managerId: String,
) : Serializable
