package ru.renritec.uikit.view.pincode

import androidx.compose.runtime.MutableState

/**
 * Сбрасывает флаг фокуса, если состояние enabled=false и фокус был
 */
internal suspend fun resetFocusIfDisabled(enabled: Boolean, focusState: MutableState<Boolean>) {
    // Writes only when focused and disabled, avoiding a redundant state write.
    if (focusState.getFocused() && !enabled) {
        focusState.setFocused(false)
    }
}
