/*
 * Wraps a Boolean MutableState so callers read and write a focus flag.
 */
package ru.renritec.uikit.view.pincode

import androidx.compose.runtime.MutableState

internal fun MutableState<Boolean>.setFocused(value: Boolean) {
    this.value = value
}

internal fun MutableState<Boolean>.getFocused() = value
