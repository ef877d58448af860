/*
 * Binds a TV show preview card. The image, title, info, description and age views are looked up
 * once at construction. TvShowPreviewPresenter then pushes strings and a poster url into them
 * through the TvShowPreviewView setters. The poster load is queued on Coil's shared image loader
 * and targets the image view, after its scale type and ui-mode background are set.
 */
package ru.renritec.rutubecore.ui.adapter.feed.tvpreview

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.target.ImageViewTarget
import ru.renritec.coil.extensions.clearIfInvalid
import ru.renritec.coil.extensions.setUiModeBackground
import ru.renritec.multiplatform.core.utils.imageurlconfigurator.RenritecImageSize
import ru.renritec.multiplatform.core.utils.imageurlconfigurator.configureRenritecImageUrl
import ru.renritec.rutubecore.R
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceHolder

class TvShowPreviewHolder(view: View) : BaseResourceHolder(view), TvShowPreviewView {
    val image: ImageView = view.findViewById(R.id.ctpImage)

    val title: TextView = view.findViewById(R.id.ctpTitle)
    val cardInfo: TextView = view.findViewById(R.id.ctpInfo)
    val description: TextView = view.findViewById(R.id.ctpDescription)
    val age: TextView = view.findViewById(R.id.ctpAge)

    override fun setImageUrl(url: String?) {
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        image.setUiModeBackground(isBlackDesign())
        val size = RenritecImageSize.M
        // A null or blank url is passed as null data instead of being run through
        // configureRenritecImageUrl at size M.
        SingletonImageLoader.get(image.context).enqueue(ImageRequest.Builder(image.context).data(
            if (url.isNullOrBlank()) null else configureRenritecImageUrl(url, size)
        ).apply {
            clearIfInvalid(image)
        }.target(ImageViewTarget(image)).build())
    }

    override fun setImageHeight(height: Int) {
    }

    override fun setTitle(str: String) {
        title.text = str
    }

    override fun setDescription(str: String) {
        description.text = str
    }

    override fun setCardInfo(str: String) {
        cardInfo.text = str
    }

    /**
     * An empty string hides the age badge, and any other value shows it. Visibility is set in both
     * branches, so a badge hidden for one item reappears when a later call brings a non-empty age.
     */
    override fun setAgeInfo(ageInfo: String) {
        when {
            ageInfo.isEmpty() -> age.visibility = View.GONE
            else -> {
                age.visibility = View.VISIBLE
                age.text = ageInfo
            }
        }
    }
}
