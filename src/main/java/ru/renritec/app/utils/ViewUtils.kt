package ru.renritec.app.utils

import android.content.Context
import android.content.ContextWrapper
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.View
import androidx.annotation.DrawableRes
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import kotlin.properties.ReadOnlyProperty

/**
 * Appends a space and the drawable as an image span after the text.
 */
fun SpannableStringBuilder.spansAppend(context: Context, @DrawableRes drawableResId: Int): SpannableStringBuilder {
    append("  ")
    setSpan(ImageSpan(context, drawableResId), length - 1, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return this
}

fun textWithImage(context: Context, text: String, @DrawableRes drawableResId: Int): CharSequence =
    SpannableStringBuilder(text).spansAppend(context, drawableResId)

/**
 * The lifecycle owner of the view tree the view is attached to (a fragment's view lifecycle),
 * else the activity of its context, for views bound before they are attached.
 */
fun viewLifecycleOwner(): ReadOnlyProperty<View, LifecycleOwner> =
    ReadOnlyProperty { view, _ ->
        view.findViewTreeLifecycleOwner()
            ?: generateSequence(view.context) { (it as? ContextWrapper)?.baseContext }
                .filterIsInstance<LifecycleOwner>().first()
    }

/**
 * The drawable resource of that name in the app's package, or null when there is none.
 */
fun Context.getDrawableResIdByName(name: String): Int? =
    resources.getIdentifier(name, "drawable", packageName).takeIf { it != 0 }
