/*
 * Adds ImageRequest.Builder helpers for resetting a target view, setting one drawable as both
 * placeholder and error, and stacking transformations, plus a View helper for a design-dependent
 * background. circleCrop and roundedCorners both go through appendTransformations, which rebuilds
 * the list from what the builder's extras already hold, so chained calls add up instead of
 * overwriting each other.
 */
package ru.renritec.coil.extensions

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import coil3.request.ImageRequest
import coil3.request.error
import coil3.request.placeholder
import coil3.request.transformations
import coil3.transform.CircleCropTransformation
import coil3.transform.RoundedCornersTransformation
import coil3.transform.Transformation

fun ImageRequest.Builder.clearIfInvalid(
    view: View,
) : ImageRequest.Builder {

    // An ImageView loses its current drawable and any other view loses its background, so old
    // content is not shown while the request runs.
    if (view is ImageView) {
        view.setImageDrawable(null)
    } else {
        view.background = null
    }

    return placeholder(null)
        .error(null)
        .fallback(null)
}

fun ImageRequest.Builder.commonPlaceholder(
    drawable: Drawable?
) : ImageRequest.Builder {
    return placeholder(drawable)
        .error(drawable)
}

fun ImageRequest.Builder.commonPlaceholder(
    @DrawableRes drawableResId: Int
) : ImageRequest.Builder {
    return placeholder(drawableResId)
        .error(drawableResId)
}

fun ImageRequest.Builder.appendTransformations(vararg transformations: Transformation) : ImageRequest.Builder {
    // Finds the first extras entry whose value is a list holding at least one Transformation; if
    // there is none, the key is null and the list starts empty.
    val keyExtraTransformations = extras.build().asMap()
        .filter { it.value is List<*> }
        .filter { ((it.value) as List<*>).any { element -> element is Transformation } }
        .keys.firstOrNull()

    val extraTransformations: MutableList<Transformation> = keyExtraTransformations?.let {
        extras.build()[keyExtraTransformations]
    }?.let { (it as? List<Transformation>) }?.toMutableList() ?: mutableListOf()

    // New transformations go after the existing ones, so circleCrop() followed by
    // roundedCorners(8f) gives the list [circle crop, rounded corners].
    extraTransformations.addAll(transformations)

    return transformations(extraTransformations)
}

fun ImageRequest.Builder.circleCrop(): ImageRequest.Builder = appendTransformations(
    CircleCropTransformation()
)

fun ImageRequest.Builder.roundedCorners(radius: Float): ImageRequest.Builder = appendTransformations(
    RoundedCornersTransformation(radius)
)

/**
 * The background a view shows until its image is loaded: dark in the black design, light otherwise.
 */
fun View.setUiModeBackground(isBlackDesign: Boolean) {
    setBackgroundColor(if (isBlackDesign) UI_MODE_BACKGROUND_DARK else UI_MODE_BACKGROUND_LIGHT)
}

private const val UI_MODE_BACKGROUND_DARK = 0xFF1F1F1F.toInt()
private const val UI_MODE_BACKGROUND_LIGHT = 0xFFE5E5E5.toInt()
