/*
 * Shows a promo item as a square image with rounded corners, loaded with Coil. setImageHeight
 * makes the view height by height. setItem casts the view to ImageView, sends clicks to the
 * presenter and enqueues a request for the resource's video picture at size M. createPlaceholder
 * supplies a shape with the same corners, shown while the image loads. The view must be an
 * ImageView that already has layout params.
 */
package ru.renritec.rutubecore.ui.adapter.feed.promo

import ru.renritec.rutubecore.utils.px
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.target.ImageViewTarget
import com.google.android.material.shape.MaterialShapeDrawable
import ru.renritec.coil.extensions.commonPlaceholder
import ru.renritec.coil.extensions.roundedCorners
import ru.renritec.coil.transformations.limitBitmap
import ru.renritec.multiplatform.core.utils.imageurlconfigurator.RenritecImageSize
import ru.renritec.multiplatform.core.utils.imageurlconfigurator.configureRenritecImageUrl
import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceHolder
import ru.renritec.rutubecore.utils.getColorFromAttr
import ru.renritec.rutubecore.utils.getPx
import ru.renritec.uikit.main.R

class PromoInlineViewHolder(
    val view: View
) : BaseResourceHolder(view), PromoInlineView {

    override fun setImageHeight(height: Int) = with(view) {
        // The cast fails if the view has no layout params yet.
        layoutParams =
            (layoutParams as ViewGroup.LayoutParams).apply {
                // Width takes the same value, so setImageHeight(200) gives a 200 by 200 view.
                width = height
                this.height = height
            }
    }

    override fun setupClickListener(view: View) {
        // Click handling is set up in setItem
    }

    override fun setItem(feedItem: DefaultFeedItem) {
        (view as ImageView).apply {
            // setupClickListener is empty, so this is the only click path, and it passes null to
            // the presenter.
            setOnClickListener { presenter?.onClick(null) }
            scaleType = ImageView.ScaleType.CENTER_CROP
            val videoPicture = feedItem.resource.videoPicture
            val imageLoader = SingletonImageLoader.get(context)
            val target = ImageViewTarget(this)
            // A null or blank picture reaches the loader as null data, not as a configured URL.
            val imageUrl = if (videoPicture.isNullOrBlank()) {
                null
            } else {
                videoPicture.configureRenritecImageUrl(RenritecImageSize.M)
            }
            val request = ImageRequest.Builder(context)
                .data(imageUrl)
                .apply {
                    limitBitmap()
                    // This radius matches the placeholder's corner size, so the placeholder and
                    // the loaded image share one shape.
                    roundedCorners(10f.px)
                    commonPlaceholder(createPlaceholder())
                }
                .target(target)
                .build()
            imageLoader.enqueue(request)
        }
    }

    fun createPlaceholder(): MaterialShapeDrawable {
        val shapePlaceholder = MaterialShapeDrawable()
        val backgroundColor = view.context.getColorFromAttr(R.attr.color100to700)
        // If the theme attribute does not resolve to a color, the placeholder falls back to
        // transparent.
        shapePlaceholder.fillColor = ColorStateList.valueOf(backgroundColor ?: Color.TRANSPARENT)
        shapePlaceholder.setCornerSize(10f.px)
        return shapePlaceholder
    }
}
