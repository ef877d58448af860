/*
 * Binds one TV-series feed cell. It looks up its image, title and age-label views once when the
 * holder is built, and its presenter then fills them through the TvSeriesView calls. The image is
 * cropped to fill the view and given a background chosen by isBlackDesign(). It is then loaded
 * through Coil's shared image loader from a URL configured at the medium RenritecImageSize.
 */
package ru.renritec.rutubecore.ui.adapter.feed.tvseries

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.target.ImageViewTarget

import ru.renritec.coil.extensions.setUiModeBackground
import ru.renritec.multiplatform.core.utils.imageurlconfigurator.RenritecImageSize
import ru.renritec.multiplatform.core.utils.imageurlconfigurator.configureRenritecImageUrl
import ru.renritec.rutubecore.R
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceHolder

internal class TvSeriesHolder(view: View) : BaseResourceHolder(view), TvSeriesView {
    val image: ImageView
    private val title: TextView
    val age: TextView

    override fun setImageHeight(height: Int) {
    }

    /**
     * The views are found once per holder, so every layout this holder is created with needs the
     * image, title and ccAge ids; recycled holders reuse these references.
     */
    init {
        image = itemView.findViewById(R.id.image)
        title = itemView.findViewById(R.id.title)
        age = itemView.findViewById(R.id.ccAge)
    }

    override fun setImageUrl(url: String?) {
        with(image) {
            scaleType = ImageView.ScaleType.CENTER_CROP
            this.setUiModeBackground(isBlackDesign())

            // Blank urls are loaded as no data
            val imageUrl = if (url.isNullOrBlank()) null else configureRenritecImageUrl(url, RenritecImageSize.M)

            // The request is enqueued asynchronously, so the picture shows after this method
            // returns. Because it targets this ImageView, a later request for the same recycled
            // view replaces the earlier one. A null imageUrl is passed through unchanged.
            coil3.request
                .ImageRequest
                .Builder(context)
                .data(imageUrl)
                .target(ImageViewTarget(this))
                .build()
                .apply {
                    SingletonImageLoader
                        .get(context)
                        .enqueue(this)
                }
        }
    }

    override fun setTitle(title: String) {
        this.title.text = title
    }

    override fun setAgeInfo(ageInfo: String) {
        // An empty string hides the label with GONE so it takes no space in the layout. Any other
        // value shows the label with that text.
        if (ageInfo.isNotEmpty()) {
            age.visibility = View.VISIBLE
            age.text = ageInfo
        } else {
            age.visibility = View.GONE
        }
    }
}
