/*
 * Shows a favourite-category cell in the feed. The presenter sends a picture address and a
 * background choice through FavouriteCategoryCellView. This holder loads the picture into its one
 * image view with the shared Coil loader. Loads are queued, so the picture appears later.
 */
package ru.renritec.rutubecore.ui.adapter.feed.favouriteCategory

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.target.ImageViewTarget
import ru.renritec.coil.extensions.roundedCorners
import ru.renritec.multiplatform.core.utils.imageurlconfigurator.RenritecImageSize
import ru.renritec.multiplatform.core.utils.imageurlconfigurator.configureRenritecImageUrl
import ru.renritec.rutubecore.R
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceHolder
import ru.renritec.rutubecore.utils.px

/**
 * Holder для ячейки в Feed.
 * Каждой ячейке ресурс-итема в фиде соответствует свой холдер
 */
class FavouriteCategoryCellHolder(view: View) : BaseResourceHolder(view), FavouriteCategoryCellView {

    val image: AppCompatImageView = view.findViewById(R.id.image)

    override fun setImageUrl(url: String?) {
        val loader = SingletonImageLoader.get(image.context)
        val target = ImageViewTarget(image)
        // Пустой адрес не загружаем, иначе подставляем нужный размер картинки
        val data = if (url.isNullOrBlank()) null else url.configureRenritecImageUrl(RenritecImageSize.M)
        val builder = ImageRequest.Builder(image.context).data(data)
        // Rounds the loaded image with a corner radius of 10 converted by px, matching the r10
        // rectangle background below.
        builder.roundedCorners(10f.px)
        loader.enqueue(builder.target(target).build())
    }

    /**
     * True gives a transparent background and false gives the rounded rectangle drawable. The
     * presenter passes true only when the item has no catalog picture.
     */
    override fun useTransparentBackground(value: Boolean) {
        if (value) {
            image.background = itemView.context.getDrawable(R.color.transparent)
        } else {
            image.background = itemView.context.getDrawable(R.drawable.bg_rectangle_r10)
        }
    }

    /**
     * Height requests are ignored, so this image keeps the size set by its layout.
     */
    override fun setImageHeight(height: Int) {
        // do nothing
    }
}
