package ru.renritec.uikit.utils

import android.content.res.Resources
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/** Dp to pixels by the system display density. */
val Int.px: Int
    get() = (this * Resources.getSystem().displayMetrics.density).toInt()

val Float.px: Float
    get() = this * Resources.getSystem().displayMetrics.density

@JvmName("getPxOfInt")
fun getPx(dp: Int): Int = dp.px

@JvmName("getPxOfFloat")
fun getPx(dp: Float): Float = dp.px

fun getPx(dp: Dp): Float = dp.value.px

@Composable
fun Dp.dpToSp(): TextUnit = with(LocalDensity.current) { toSp() }

/** Keeps the text size as given whatever font scale the user set. */
@Composable
fun TextUnit.ignoreFontScale(): TextUnit = (value / LocalDensity.current.fontScale).sp

@Composable
fun isSmallScreen(): Boolean = LocalConfiguration.current.screenHeightDp < 600
