package ru.renritec.uikit.main.utils

import android.content.Context

/** Dp to whole pixels by the context's density. */
fun Float.dpToPx(context: Context): Int = (this * context.resources.displayMetrics.density).toInt()
