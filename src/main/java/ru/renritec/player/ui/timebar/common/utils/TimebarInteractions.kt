package ru.renritec.player.ui.timebar.common.utils

import androidx.compose.foundation.interaction.Interaction

/** The thumb was released after a drag along the timebar. */
class DragEnd : Interaction

/** The thumb moved during a drag along the timebar. */
class HorizontalDrag : Interaction
