/*
 * Wraps the standard clickable modifier so taps run the callback with no visual press feedback.
 * One variant can disable clicks, and another can leave the modifier unchanged.
 */
package ru.renritec.uikit.utils

import android.annotation.SuppressLint
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

/**
 * Обычный модификатор clickable с задизейбленным indication
 */
@SuppressLint("ModifierFactoryUnreferencedReceiver")
fun Modifier.clickableWithoutIndication(
    onClick: () -> Unit = {},
) =
    composed {
        // The interaction source is remembered so the same instance survives recompositions. With
        // indication set to null, no ripple or highlight appears on press.
        val interactionSource = remember { MutableInteractionSource() }
        clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
    }

/**
 * Обычный модификатор clickable с задизейбленным indication
 */
@SuppressLint("ModifierFactoryUnreferencedReceiver")
fun Modifier.clickableWithoutIndication(
    enabled: Boolean,
    onClick: () -> Unit,
) =
    composed {
        val interactionSource = remember { MutableInteractionSource() }
        clickable(interactionSource = interactionSource, indication = null, onClick = onClick, enabled = enabled)
    }

/**
 * Обычный модификатор clickable с задизейбленным indication при определенном состоянии
 */
@SuppressLint("ModifierFactoryUnreferencedReceiver")
fun Modifier.clickableWithoutIndicationIfNeeded(isNeeded: Boolean, onClick: () -> Unit) =
    composed {
        // When isNeeded is false, the chain comes back unchanged, so the element does not handle
        // clicks at all.
        if (isNeeded) clickableWithoutIndication(onClick) else this
    }
