/*
 * Reads the screen density and picks a target dpi from the pixel height, keeping the current
 * density below 700 pixels.
 */
package ru.renritec.app.utils

import android.content.Context

class DisplayUtils {
    companion object {
        fun getCurrentDpi(context: Context): Int {
            return context.resources.displayMetrics.densityDpi
        }

        fun getDesiredDpi(context: Context): Int {
            val size = context.resources.displayMetrics.heightPixels
            return when {
                size >= 2000 -> 640
                // A 1080-pixel-tall screen gets 320.
                size >= 1000 -> 320
                size >= 700 -> 213
                else -> getCurrentDpi(context)
            }
        }
    }
}
