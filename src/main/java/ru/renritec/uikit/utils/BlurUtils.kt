package ru.renritec.uikit.utils

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.unit.dp

/** Blurs content that must not be seen as is (adult content). */
fun Modifier.blurIfNeeded(isNeeded: Boolean): Modifier = if (isNeeded) blur(20.dp) else this
