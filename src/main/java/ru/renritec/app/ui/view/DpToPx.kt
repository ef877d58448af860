/*
 * Converts dp values to pixels by multiplying them by the display density. The deprecated
 * properties use the system density; the functions use the density of the given context's
 * resources.
 */
package ru.renritec.app.ui.view

import android.content.Context
import android.content.res.Resources

@Deprecated(
    message = "Should to use a similar method with context param for adapted screen sizes",
    replaceWith = ReplaceWith("px(context: Context)", "getPx")
)
/**
 * The result is truncated toward zero: at density 2.75, 10.px computes 27.5 and returns 27.
 */
val Int.px: Int
    get() = (this * Resources.getSystem().displayMetrics.density).toInt()

@Deprecated(
    message = "Should to use a similar method with context param for adapted screen sizes",
    replaceWith = ReplaceWith("px(context: Context)", "getPx")
)
val Float.px: Float
    get() = this * Resources.getSystem().displayMetrics.density

fun Int.px(context: Context) =
    (this * context.resources.displayMetrics.density).toInt()

fun Float.px(context: Context) =
    this * context.resources.displayMetrics.density
