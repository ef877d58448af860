/*
 * Pairs the receiver modifier with a value for the ifNotNull builder block.
 */
package ru.renritec.uikit.utils

import androidx.compose.ui.Modifier

class ModifierCallable<T>(
    val localModifier: Modifier,
    val value: T,
)
