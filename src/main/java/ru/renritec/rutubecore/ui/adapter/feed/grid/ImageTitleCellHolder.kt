/*
 * Shows a cell that holds one image and a title. setImageUrl sets a background for the UI mode,
 * then queues a Coil load into the image. setImageHeight resizes that image to a square.
 */
package ru.renritec.rutubecore.ui.adapter.feed.grid

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.fallback
import coil3.target.ImageViewTarget
import ru.renritec.coil.extensions.circleCrop
import ru.renritec.coil.extensions.setUiModeBackground
import ru.renritec.core.utils.dpToPx
import ru.renritec.multiplatform.core.utils.imageurlconfigurator.RenritecImageSize
import ru.renritec.multiplatform.core.utils.imageurlconfigurator.configureRenritecImageUrl
import ru.renritec.rutubecore.R
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceHolder

/** Общий Holder для картиночных ячеек, в которых есть только изображение и название
 */
class ImageTitleCellHolder(view: View) : BaseResourceHolder(view), ImageTitleCellView {

    var image : ImageView = itemView.findViewById(R.id.itImage)
    var titleTV : TextView = itemView.findViewById(R.id.itTitle)

    override fun setImageUrl(url: String?) {
        val image = this.image
        // The background is set before the request is queued, so it is already in place while the
        // image loads.
        image.setUiModeBackground(isBlackDesign())
        val loader = SingletonImageLoader.get(image.context)
        val target = ImageViewTarget(image)
        // Пустой адрес не загружаем, иначе подставляем нужный размер картинки
        val data = if (url.isNullOrBlank()) null else url.configureRenritecImageUrl(RenritecImageSize.M)
        val builder = ImageRequest.Builder(image.context).data(data)
        builder.fallback(R.drawable.background_round_corners_10)
        // The circle crop is added only when a real address is present.
        if (!url.isNullOrBlank()) {
            builder.circleCrop()
        }
        loader.enqueue(builder.target(target).build())
    }

    override fun setTitle(title: String?) {
        titleTV.text = title
    }

    override fun setImageHeight(height: Int) {
        // The height arrives in dp and becomes pixels. It is set as both width and height, so 80
        // dp gives a square 80 times the display density wide. requestLayout is needed because the
        // existing params are changed in place.
        val h = height.dpToPx(image.context.resources.displayMetrics)
        image.apply {
            layoutParams.width = h
            layoutParams.height = h
            requestLayout()
        }
    }
}
