/*
 * Draws a Yappy feed cell from a bound layout. setImageUrl hands a sized, rounded,
 * placeholder-backed request to the shared Coil loader, which draws into the cell's image
 * asynchronously. setIsAdultWarning only toggles an overlay view.
 */
package ru.renritec.rutubecore.ui.adapter.feed.yappy

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import androidx.core.view.isVisible
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.target.ImageViewTarget
import com.google.android.material.shape.MaterialShapeDrawable
import ru.renritec.coil.extensions.commonPlaceholder
import ru.renritec.coil.extensions.roundedCorners
import ru.renritec.coil.transformations.limitBitmap
import ru.renritec.multiplatform.core.utils.imageurlconfigurator.RenritecImageSize
import ru.renritec.multiplatform.core.utils.imageurlconfigurator.configureRenritecImageUrl
import ru.renritec.rutubecore.databinding.CellYappyBinding
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceHolder
import ru.renritec.rutubecore.utils.getColorFromAttr
import ru.renritec.rutubecore.utils.px
import ru.renritec.uikit.main.R

class YappyViewHolder(
    view: View
) : BaseResourceHolder(view), YappyView {

    val binding = CellYappyBinding.bind(view)

    override fun setImageUrl(url: String?) {
        val image = binding.image
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        // Size M is passed to configureRenritecImageUrl to build the url that is actually fetched.
        val size = RenritecImageSize.M
        val loader = SingletonImageLoader.get(image.context)
        val target = ImageViewTarget(image)
        // Blank urls are loaded as no data so the placeholder is shown
        val imageUrl = if (url.isNullOrBlank()) null else configureRenritecImageUrl(url, size)
        val builder = ImageRequest.Builder(image.context).data(imageUrl)
        builder.limitBitmap()
        builder.roundedCorners(10f.px)
        builder.commonPlaceholder(createPlaceholder())
        // The request runs asynchronously, and the ImageViewTarget draws its result into the image
        // later. Until then, or when data is null, the placeholder is shown.
        loader.enqueue(builder.target(target).build())
    }

    /**
     * Builds the placeholder: a shape filled with the theme colour color100to700, with the same
     * 10f.px corner radius as the loaded image, so both have the same outline.
     */
    private fun createPlaceholder(): MaterialShapeDrawable {
        val drawable = MaterialShapeDrawable()
        val color = getColorFromAttr(binding.image.context, R.attr.color100to700)
        // If the attribute cannot be resolved, the colour falls back to 0, which is fully
        // transparent ARGB.
        drawable.fillColor = ColorStateList.valueOf(color ?: 0)
        drawable.setCornerSize(10f.px)
        return drawable
    }

    override fun setIsAdultWarning(visible: Boolean) {
        // isVisible toggles between VISIBLE and GONE, so the hidden overlay takes no layout space.
        binding.isAdultLayer.isVisible = visible
    }
}
