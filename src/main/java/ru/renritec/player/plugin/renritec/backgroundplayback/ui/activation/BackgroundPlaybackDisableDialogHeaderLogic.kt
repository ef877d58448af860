package ru.renritec.player.plugin.renritec.backgroundplayback.ui.activation

import androidx.compose.runtime.Composable

/**
 * Header of the activation info sheet: the content draws its own title and close button, so the
 * sheet shows no separate header.
 */
@Composable
internal fun BackgroundPlaybackDisableDialogHeaderLogic() = Unit
