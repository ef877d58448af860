/*
 * Shows a feed item's picture in a card and copies the card's own focus state into the selected
 * state of its child cscWrapper. A global focus listener does this while the card is attached and
 * ignores focus changes that do not involve this card. setData picks the image source and passes
 * it to the shared Coil loader for cscImage.
 */
package ru.renritec.app.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.target.ImageViewTarget

import kotlin.jvm.JvmOverloads

import ru.renritec.app.R
import ru.renritec.app.utils.getDrawableResIdByName
import ru.renritec.multiplatform.core.utils.imageurlconfigurator.RenritecImageSize
import ru.renritec.multiplatform.core.utils.imageurlconfigurator.configureRenritecImageUrl
import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem

class SimpleCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {


    private val changeListener = ViewTreeObserver.OnGlobalFocusChangeListener { oldFocus, newFocus ->
        if (!isAttachedToWindow) return@OnGlobalFocusChangeListener
        if (oldFocus != this && newFocus != this) return@OnGlobalFocusChangeListener

        findViewById<View>(R.id.cscWrapper).apply {
            // Selected becomes true when focus arrives on this card and false when focus leaves
            // it.
            isSelected = newFocus == this@SimpleCardView
        }
    }

    val containerView: View = this

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewTreeObserver.addOnGlobalFocusChangeListener(changeListener)
    }

    override fun onDetachedFromWindow() {
        // Here the listener is removed before super runs, while the view tree observer is still
        // the attached one.
        viewTreeObserver.removeOnGlobalFocusChangeListener(changeListener)
        super.onDetachedFromWindow()
    }

    fun setData(item: DefaultFeedItem) {

        with(findViewById<ImageView>(R.id.cscImage)) {
            // A non-null picture name is first looked up as a drawable resource. If a resource id
            // is found it is used; otherwise the original string is used. A null picture stays
            // null.
            val picture: Any? = item.resource.picture
                ?.let { context.getDrawableResIdByName(it) ?: item.resource.picture }
            // Blank URLs load nothing, other URLs get the image size applied
            val imageData = when {
                picture is String && picture.isBlank() -> null
                // Anything that is not a String, such as a resource id from the lookup, goes to
                // the loader unchanged.
                picture is String -> picture.configureRenritecImageUrl(RenritecImageSize.M)
                else -> picture
            }
            SingletonImageLoader.get(context).enqueue(
                ImageRequest.Builder(context)
                    .data(imageData)
                    .target(ImageViewTarget(this)).build()
            )
            scaleType = ImageView.ScaleType.CENTER_INSIDE
        }
    }
}
