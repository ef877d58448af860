/*
 * Extends a modifier chain only when a condition holds or a value is non-null; otherwise the
 * receiver comes back unchanged.
 */
package ru.renritec.uikit.utils

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Applies [modifier] only when [condition] is true
 */
@Composable
@Suppress("ComposableModifierFactory", "ComposeModifierComposed")
fun Modifier.conditional(condition: Boolean, modifier: @Composable Modifier.() -> Modifier): Modifier {
    return if (condition) modifier(this) else this
}

fun <T> Modifier.ifNotNull(value: T?, modifier: ModifierCallable<T>.() -> Modifier): Modifier {
    // The block gets the receiver as localModifier to extend.
    return if (value != null) modifier(ModifierCallable(this, value)) else this
}
