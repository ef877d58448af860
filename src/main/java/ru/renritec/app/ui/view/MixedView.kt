/*
 * A feed card that shows an item's image and title and marks itself selected while it has focus.
 * setData loads the item's picture through Coil and sets the name. A global focus listener is
 * registered only while the view is attached and switches the selected state of the wrapper and
 * title children.
 */
package ru.renritec.app.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.target.ImageViewTarget
import ru.renritec.app.R
import ru.renritec.app.utils.formatImageUrl
import ru.renritec.multiplatform.core.utils.imageurlconfigurator.RenritecImageSize
import ru.renritec.multiplatform.core.utils.imageurlconfigurator.configureRenritecImageUrl
import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem

/**
 * Карточка с изображением и заголовком
 */
class MixedView constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    val containerView: View? = this
    /**
     * Runs on every focus change in the window. Both children are selected only when the newly
     * focused view is this card, and deselected when focus moves anywhere else.
     */
    private val focusListener = ViewTreeObserver.OnGlobalFocusChangeListener { old, new ->
        val hasFocus = new == this
        findViewById<View>(R.id.cmWrapper).isSelected = hasFocus
        findViewById<View>(R.id.cmTitle).isSelected = hasFocus
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        // Runs after the superclass constructor has read the attributes, so this orientation
        // replaces any orientation set in XML.
        orientation = VERTICAL
    }

    fun setData(item: DefaultFeedItem) {
        with(findViewById<ImageView>(R.id.cmImage)) {
            scaleType = ImageView.ScaleType.CENTER_CROP
            val `object` = item.resource.`object`
            val pictureUrl = formatImageUrl(`object`?.picture)
            val imageLoader = SingletonImageLoader.get(context)
            // A missing or blank picture URL becomes null and is not sized. Any other URL is
            // configured for size M. A null URL is still passed to the request.
            val url = pictureUrl?.let {
                if (it.isNotBlank()) {
                    configureRenritecImageUrl(it, RenritecImageSize.M)
                } else {
                    null
                }
            }
            val imageRequest = ImageRequest.Builder(context)
                .data(url)
                .target(target = ImageViewTarget(this))
                .build()
            imageLoader.enqueue(imageRequest)
        }
        with(findViewById<TextView>(R.id.cmTitle)) {
            // If the object or its name is missing, the title is empty.
            text = item.resource.`object`?.name ?: ""
        }
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Added on attach and removed on detach, so the tree observer holds the listener only
        // while the card is attached.
        viewTreeObserver.addOnGlobalFocusChangeListener(focusListener)
    }

    override fun onDetachedFromWindow() {
        viewTreeObserver.removeOnGlobalFocusChangeListener(focusListener)
        super.onDetachedFromWindow()
    }
}
