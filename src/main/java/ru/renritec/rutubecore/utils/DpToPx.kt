/*
 * Scales by the system display density, not the density of an Activity's resources.
 */
package ru.renritec.rutubecore.utils

import android.content.res.Resources

val Int.px: Int get() = toFloat().px.toInt()

val Float.px: Float get() = this * Resources.getSystem().displayMetrics.density
