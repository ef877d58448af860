/*
 * Small extension readers that return the current value of the width state and of each
 * tap-callback state used by the rewind gesture classes.
 */
package ru.renritec.player.ui.rewind.renritec

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset

/**
 * Callers get the width stored at call time, not a value taken earlier.
 */
internal fun MutableState<Int>.readWidth(): Int = this.value

internal fun State<(Offset) -> Unit>.readSingleTapLeft(): (Offset) -> Unit = this.value

internal fun State<(Offset) -> Unit>.readDoubleTapLeft(): (Offset) -> Unit = this.value

internal fun State<(Offset) -> Unit>.readSingleTapRight(): (Offset) -> Unit = this.value

internal fun State<(Offset) -> Unit>.readDoubleTapRight(): (Offset) -> Unit = this.value
