/*
 * Small view helpers for pixel conversion, theme colour lookup and saving or restoring a layout
 * manager's state.
 */
package ru.renritec.rutubecore.utils

import android.content.Context
import android.os.Parcelable
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.recyclerview.widget.RecyclerView

fun Int.getPx(): Int = px

fun getPx(dp: Float): Float = dp.px

@JvmName("getColorFromAttrOf")
fun Context.getColorFromAttr(@AttrRes attr: Int): Int = getColorFromAttr(this, attr)

/**
 * Resolves the attribute through the context's theme, following references to the final value, and
 * returns its raw data. For a colour attribute that data is the packed ARGB int.
 */
fun getColorFromAttr(context: Context, @AttrRes attr: Int): Int {
    val typedValue = TypedValue()
    context.theme.resolveAttribute(attr, typedValue, true)
    return typedValue.data
}

fun RecyclerView.LayoutManager.getInstanceState(): Parcelable? = onSaveInstanceState()

/**
 * A null state, as when nothing was saved, is skipped.
 */
fun RecyclerView.LayoutManager.setInstanceState(state: Parcelable?) {
    state?.let { onRestoreInstanceState(it) }
}

/**
 * Clamps into [min, max], so 1.5 with 0 and 1 gives 1. coerceIn throws if min is greater than max.
 */
fun Float.rangedValue(min: Float, max: Float): Float = coerceIn(min, max)
