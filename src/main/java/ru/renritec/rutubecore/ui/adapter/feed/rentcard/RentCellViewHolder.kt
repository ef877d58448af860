/*
 * Binds a rent card layout for RentCellPresenter. Views are looked up once when the holder is
 * created, and the setters write text and toggle visibility, hiding a caption together with its
 * value when given an empty string. The picture is requested at size M through the shared Coil
 * image loader, and a blank URL is sent as null data.
 */
package ru.renritec.rutubecore.ui.adapter.feed.rentcard

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import coil3.ImageLoader
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.target.ImageViewTarget
import ru.renritec.coil.extensions.clearIfInvalid
import ru.renritec.coil.extensions.setUiModeBackground
import ru.renritec.multiplatform.core.utils.imageurlconfigurator.RenritecImageSize
import ru.renritec.multiplatform.core.utils.imageurlconfigurator.configureRenritecImageUrl
import ru.renritec.rutubecore.R
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceHolder

class RentCellViewHolder(view: View) : BaseResourceHolder(view), RentCellView {
    /**
     * All eight views are resolved from the inflated layout in the constructor, so each id must
     * exist there or construction fails on the non-null types.
     */
    val image: ImageView = view.findViewById(R.id.cpcImage)
    val title: TextView = view.findViewById(R.id.cpcTitle)
    val age: TextView = view.findViewById(R.id.cpcAge)
    val toFinish: TextView = view.findViewById(R.id.cpcFinish)
    val timeToFinish: TextView = view.findViewById(R.id.cpcTimeFinish)
    val toStart: TextView = view.findViewById(R.id.cpcStart)
    val timeToStart: TextView = view.findViewById(R.id.cpcTimeStart)
    val separator: View = view.findViewById(R.id.cpcSeparator)

    override fun setImageUrl(url: String?) {
        with(image) {
            scaleType = ImageView.ScaleType.CENTER_CROP
            setUiModeBackground(isBlackDesign())

            val loader: ImageLoader = SingletonImageLoader.get(context)
            val target = ImageViewTarget(this)
            // Пустой адрес не конфигурируется и загружается как null
            val imageUrl = if (url.isNullOrBlank()) null else configureRenritecImageUrl(url, RenritecImageSize.M)
            val builder = ImageRequest.Builder(context).data(imageUrl)
            builder.clearIfInvalid(image)
            loader.enqueue(builder.target(target).build())
        }
    }

    /**
     * Empty body, so height requests from the base holder leave the image at the size the layout
     * gives it.
     */
    override fun setImageHeight(height: Int) {
    }

    override fun setTitle(titleText: String) {
        title.text = titleText
    }

    override fun setAgeInfo(ageInfo: String) {
        when {
            // An empty string hides the age view but does not clear the text it already holds.
            ageInfo.isNotEmpty() -> {
                age.visibility = View.VISIBLE
                age.text = ageInfo
            }
            else -> {
                age.visibility = View.GONE
            }
        }
    }

    /**
     * The caption toFinish and the value timeToFinish are shown or hidden together, and an empty
     * string goes to hideFinishTime.
     */
    override fun setToFinishTime(time: String) {
        when {
            time.isEmpty() -> hideFinishTime()
            else -> {
                timeToFinish.text = time
                toFinish.visibility = View.VISIBLE
                timeToFinish.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Unlike the finish line, the start line also controls the separator, so the separator is
     * visible only while a start time is shown.
     */
    override fun setToStartTime(time: String) {
        when {
            time.isEmpty() -> hideStartTime()
            else -> {
                timeToStart.text = time
                toStart.visibility = View.VISIBLE
                timeToStart.visibility = View.VISIBLE
                separator.visibility = View.VISIBLE
            }
        }

    }

    private fun hideFinishTime() {
        toFinish.visibility = View.GONE
        timeToFinish.visibility = View.GONE
    }

    private fun hideStartTime() {
        toStart.visibility = View.GONE
        timeToStart.visibility = View.GONE
        separator.visibility = View.GONE
    }
}
