/*
 * Renders a circular feed tile: it loads an image through the shared Coil loader, cropped to a
 * circle and shown over an oval placeholder in a theme color, and sets an optional title.
 * Presenters call setImageUrl and setTitle, while requests for an image height are ignored.
 */
package ru.renritec.rutubecore.ui.adapter.feed.circle

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.target.ImageViewTarget

import ru.renritec.coil.extensions.circleCrop
import ru.renritec.coil.extensions.commonPlaceholder
import ru.renritec.coil.transformations.limitBitmap
import ru.renritec.multiplatform.core.utils.imageurlconfigurator.RenritecImageSize
import ru.renritec.multiplatform.core.utils.imageurlconfigurator.configureRenritecImageUrl
import ru.renritec.rutubecore.R
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceHolder
import ru.renritec.rutubecore.utils.getColorFromAttr
import ru.renritec.uikit.main.R as UikitR

class CircleInlineViewHolder(view: View) : BaseResourceHolder(view),
        CircleInlineView {

    val image: ImageView = view.findViewById(R.id.ccImage)
    /**
     * Nullable because the layout may lack ccTitle, and setTitle then does nothing.
     */
    val titleTV: TextView? = view.findViewById(R.id.ccTitle)

    override fun setImageUrl(url: String?) {
        val size = RenritecImageSize.M
        val loader = SingletonImageLoader.get(image.context)
        val target = ImageViewTarget(image)
        // A blank url is treated as no image; otherwise the url is sized for the circle.
        val data = url?.let { if (it.isBlank()) null else configureRenritecImageUrl(it, size) }
        val builder = ImageRequest.Builder(image.context).data(data)
        builder.circleCrop()
        builder.limitBitmap()
        builder.commonPlaceholder(createPlaceholder())
        // The request runs asynchronously, and the target writes the result into image.
        loader.enqueue(builder.target(target).build())
    }

    /**
     * A fresh drawable is built on each load.
     */
    fun createPlaceholder(): GradientDrawable {
        val drawable = GradientDrawable()
        // If the theme attribute does not resolve, 0 is used, which is a fully transparent color.
        val color = image.context.getColorFromAttr(UikitR.attr.color100to700) ?: 0
        drawable.shape = GradientDrawable.OVAL
        drawable.setColor(color)
        return drawable
    }

    override fun setTitle(text: String) {
        titleTV?.text = text
    }

    override fun setImageHeight(height: Int) {}
}
