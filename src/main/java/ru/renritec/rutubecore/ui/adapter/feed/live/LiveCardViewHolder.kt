/*
 * Binds the live card layout. Three text views receive their strings as given. The thumbnail is
 * queued for loading into a RoundedCornersImageView with the shared Coil loader.
 */
package ru.renritec.rutubecore.ui.adapter.feed.live

import android.view.View
import android.widget.TextView
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.target.ImageViewTarget
import ru.renritec.multiplatform.core.utils.imageurlconfigurator.RenritecImageSize
import ru.renritec.multiplatform.core.utils.imageurlconfigurator.configureRenritecImageUrl
import ru.renritec.rutubecore.R
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceHolder
import ru.renritec.rutubecore.ui.view.RoundedCornersImageView

/**
 * ViewHolder для отображения ячейки в фиде
 */
class LiveCardViewHolder(view: View) : BaseResourceHolder(view), LiveCardView {

    val chan: TextView = view.findViewById(R.id.cvfChannel)
    val title: TextView = view.findViewById(R.id.cvfTitle)
    val next: TextView = view.findViewById(R.id.cvfDetails)
    val image: RoundedCornersImageView = view.findViewById(R.id.cvfImage)

    override fun setImageUrl(url: String?) {
        val loader = SingletonImageLoader.get(image.context)
        val target = ImageViewTarget(image)
        // Пустой адрес не загружаем, иначе подставляем нужный размер картинки
        val data = if (url.isNullOrBlank()) null else url.configureRenritecImageUrl(RenritecImageSize.M)
        // No transformation or fallback is added here. The request targets the image view
        // directly.
        loader.enqueue(ImageRequest.Builder(image.context).data(data).target(target).build())
    }

    override fun setChan(str: String) {
        chan.text = str
    }

    override fun setTitle(str: String) {
        title.text = str
    }

    /**
     * An empty string arrives here when the schedule has no second entry, which blanks the details
     * line.
     */
    override fun setNext(str: String) {
        next.text = str
    }

    /**
     * Height requests are ignored, so the thumbnail keeps the size set by its layout.
     */
    override fun setImageHeight(height: Int) {
        // do nothing
    }
}
