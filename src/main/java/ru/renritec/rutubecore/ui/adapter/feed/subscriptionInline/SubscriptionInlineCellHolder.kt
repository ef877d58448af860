/*
 * Binds a subscription feed item into a small cell: the title as text, and an icon or picture
 * loaded through Coil with 10dp-style rounded corners and a themed placeholder. The presenter
 * calls setItem once on attach and setItemSelection whenever the selection changes. Selection is
 * shown only by dimming both views.
 */
package ru.renritec.rutubecore.ui.adapter.feed.subscriptionInline

import ru.renritec.rutubecore.utils.px
import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView

import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.target.ImageViewTarget

import com.google.android.material.shape.MaterialShapeDrawable

import ru.renritec.coil.extensions.commonPlaceholder
import ru.renritec.coil.extensions.roundedCorners
import ru.renritec.coil.transformations.limitBitmap
import ru.renritec.multiplatform.core.utils.imageurlconfigurator.RenritecImageSize
import ru.renritec.multiplatform.core.utils.imageurlconfigurator.configureRenritecImageUrl
import ru.renritec.rutubecore.R
import ru.renritec.rutubecore.model.feeditems.SubscriptionInlineFeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceHolder
import ru.renritec.rutubecore.utils.getColorFromAttr
import ru.renritec.rutubecore.utils.getPx
import ru.renritec.uikit.main.R as UiKitR

internal class SubscriptionInlineCellHolder(
    view: View
) : BaseResourceHolder(view), SubscriptionInlineCellView {

    private val text = view.findViewById<AppCompatTextView>(R.id.subscriptionTitle)
    private val image = view.findViewById<ImageView>(R.id.subscriptionImage)

    override fun setItem(feedItem: SubscriptionInlineFeedItem) {
        // A missing object gives an empty title rather than null.
        text.text = feedItem.resource.`object`?.name.orEmpty()
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        val imageUrl = getImageUrl(feedItem)
        val loader = SingletonImageLoader.get(image.context)
        // Blank urls are not loaded at all, others are sized for the renritec image service
        val request = ImageRequest.Builder(image.context)
            .data(imageUrl?.takeIf { it.isNotBlank() }?.configureRenritecImageUrl(RenritecImageSize.M))
            .apply {
                limitBitmap()
                roundedCorners(10f.px)
                commonPlaceholder(createPlaceholder())
            }
            .target(ImageViewTarget(image))
            .build()
        loader.enqueue(request)
    }

    /**
     * The fill comes from the theme attribute, or 0 (transparent) when it cannot be resolved. The
     * corner size matches the image's rounding, so the placeholder and the loaded image share one
     * shape.
     */
    private fun createPlaceholder() = MaterialShapeDrawable().also {
        it.fillColor = ColorStateList.valueOf(getColorFromAttr(image.context, UiKitR.attr.color100to700) ?: 0)
        it.setCornerSize(10f.px)
    }

    /**
     * This cell does not resize its image, so height requests are ignored.
     */
    override fun setImageHeight(height: Int) {
        // Nothing to do
    }

    /**
     * true dims both views to 0.2 alpha, for example when another cell is selected; false restores
     * full opacity.
     */
    override fun setItemSelection(isUnselected: Boolean) {
        val alpha = if (isUnselected) 0.2f else 1f
        text.alpha = alpha
        image.alpha = alpha
    }

    /**
     * A non-empty icon is preferred; otherwise picture is used, which may itself be null or blank.
     * For example, icon "" and a set picture gives the picture. A null object gives null, so
     * setItem loads no data.
     */
    fun getImageUrl(feedItem: SubscriptionInlineFeedItem): String? {
        return feedItem.resource.`object`?.takeIf { it.icon.isNullOrEmpty().not() }?.icon ?: feedItem.resource.`object`?.picture
    }

    companion object
}
