/*
 * Shows a promo feed item as an image sized from the item's resource dimensions, centred in a
 * FrameLayout. setData computes the image size, applies it as cpImage layout params and then loads
 * the catalog and main pictures into the DoubleStateCachedImageView. A global focus listener,
 * active only while attached, toggles cpWrapper selection and switches the image state when this
 * view gains or loses focus.
 */
package ru.renritec.app.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import ru.renritec.app.R
import ru.renritec.app.RtApp
import ru.renritec.app.utils.formatImageUrl
import ru.renritec.rutubeapi.network.utils.toPx
import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem

class PromoView constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : FrameLayout(
    context,
    attributeSet,
    defStyleAttr,
    defStyleRes
) {

    val containerView: View = this

    private val focusListener = ViewTreeObserver.OnGlobalFocusChangeListener { _, newFocus ->
        val isNewFocusSelf: Boolean = newFocus == this
        // The wrapper lookup tolerates a missing view, while the image is looked up without a null
        // check.
        this.findViewById<View>(R.id.cpWrapper)?.isSelected = isNewFocusSelf
        findViewById<DoubleStateCachedImageView>(R.id.cpImage).changeState(isNewFocusSelf)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewTreeObserver.addOnGlobalFocusChangeListener(focusListener)
    }

    override fun onDetachedFromWindow() {
        viewTreeObserver.removeOnGlobalFocusChangeListener(focusListener)
        super.onDetachedFromWindow()
    }

    fun setData(item: DefaultFeedItem, isInline: Boolean = true) {
        // Missing dimensions default to 100 before the px conversion, and the target is half the
        // converted size.
        val halfWidth = (item.resource.width ?: 100).toPx() / 2f
        val halfHeight = (item.resource.height ?: 100).toPx() / 2f


        val margin = 148.toPx()
        val maxWidth = resources.displayMetrics.widthPixels - margin
        // The integer division floors the cap. If maxWidth is 1772, a non-inline item is capped at
        // 443, and an inline one at 1772.
        val width = halfWidth.coerceAtMost(if (!isInline) (maxWidth / 4).toFloat() else maxWidth.toFloat())

        val layoutWidth = width.toInt()
        // Height keeps the source aspect ratio: halfWidth 800, halfHeight 450 and layoutWidth 443 give
        // a height of 249.
        val height = (halfHeight * layoutWidth / halfWidth)
        val layoutHeight = height.toInt()

        findViewById<DoubleStateCachedImageView>(R.id.cpImage).layoutParams =
            FrameLayout.LayoutParams(layoutWidth, layoutHeight, Gravity.CENTER)
        requestLayout()
        setImage(item)
    }

    private fun setImage(item: DefaultFeedItem) {
        // The inline flag for picture URLs comes from the item's cell style, not from setData's
        // isInline argument.
        val isInline = item.cellStyle == RtApp.component.cellStyleProvider.promoInline()
        val catalogUrl = formatImageUrl(item.resource.catalogPicture, isInline)
        val pictureUrl = formatImageUrl(item.resource.picture, isInline)
        // Both URLs are handed over together so the image view can show either one depending on
        // its focus state.
        findViewById<DoubleStateCachedImageView>(R.id.cpImage).load(catalogUrl, pictureUrl)
    }

    /**
     * The secondary constructors fill the missing style arguments with 0, because the primary
     * constructor has no JvmOverloads. This provides the (Context, AttributeSet) form that XML
     * inflation uses.
     */
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
    ) : this(context, attrs, defStyleAttr, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null)

}
