package ru.renritec.core.utils

import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager

/**
 * Возвращает true, если текущая плотность дисплея больше
 * DENSITY_DEVICE_STABLE, т.е. dpi был изменен относительно целевого
 * */
fun DisplayMetrics.scaledDisplaySize() = densityDpi > DisplayMetrics.DENSITY_DEVICE_STABLE

fun Context.getDensity() = resources.displayMetrics.density

/**
 * On API 30+ this is the window bounds height in pixels. Older releases convert screenHeightDp,
 * rounding to nearest: 731 dp at 2.625 gives 1919.
 */
fun Context.getScreenHeight(): Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
    getSystemService(WindowManager::class.java).currentWindowMetrics.bounds.height()
} else {
    @Suppress("DEPRECATION")
    (resources.configuration.screenHeightDp * getDensity() + 0.5f).toInt()
}
