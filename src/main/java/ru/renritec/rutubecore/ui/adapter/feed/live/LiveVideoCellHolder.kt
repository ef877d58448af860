/*
 * Binds one live video feed cell: it finds the title, details, live mark and image views once, and
 * the cell's presenter fills them through the LiveVideoCellView methods. Text and the live mark
 * are set directly. The thumbnail is loaded with Coil's shared image loader, sized to the image
 * view's measured size, so it waits until the view has a layout.
 */
package ru.renritec.rutubecore.ui.adapter.feed.live

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.target.ImageViewTarget
import ru.renritec.coil.extensions.setUiModeBackground
import ru.renritec.coil.transformations.fitScaleIfVertical
import ru.renritec.multiplatform.core.utils.imageurlconfigurator.RenritecImageSize
import ru.renritec.multiplatform.core.utils.imageurlconfigurator.configureRenritecImageUrl
import ru.renritec.rutubecore.R
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceHolder
import ru.renritec.rutubecore.ui.view.AspectRatioImageView

class LiveVideoCellHolder(view: View) : BaseResourceHolder(view),
    LiveVideoCellView {
    /**
     * This is the same object as itemView; onBind stores this holder in its tag.
     */
    val parent: View = itemView
    val title: TextView = view.findViewById(R.id.cvfTitle)
    val details: TextView = view.findViewById(R.id.cvfDetails)
    val cvfLiveMark: ImageView = itemView.findViewById(R.id.cvfLiveMark)
    val image: AspectRatioImageView = view.findViewById(R.id.cvfImage)

    override fun setupClickListener(view: View) {
    }

    /**
     * The request goes out at once when the image view already has its final size. Otherwise it
     * goes out from the first layout change after this call, built the same way.
     */
    override fun setImageUrl(url: String?) {
        // isLaidOut with no pending layout request means width and height are final, so they can
        // size the request now.
        if (image.isLaidOut && !image.isLayoutRequested) {
            image.setUiModeBackground(isBlackDesign())
            SingletonImageLoader.get(image.context).enqueue(
                ImageRequest.Builder(image.context)
                    .apply {
                        // A null or blank url gives the request null data, so nothing is fetched
                        // and the background set above stays.
                        if (!url.isNullOrBlank()) {
                            data(configureRenritecImageUrl(url, RenritecImageSize.M))
                        } else {
                            data(null)
                        }
                        // The decode size equals the view's pixel size. For a 320×180 view the
                        // image is requested at 320×180.
                        size(image.width, image.height)
                        fitScaleIfVertical()
                        target(ImageViewTarget(image))
                    }
                    .build()
            )
        } else {
            // The request needs the view size, so wait for the next layout pass
            image.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int,
                    oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    // The listener removes itself first, so it runs only once. Each call made
                    // before layout adds its own listener.
                    view?.removeOnLayoutChangeListener(this)

                    image.setUiModeBackground(isBlackDesign())
                    SingletonImageLoader.get(image.context).enqueue(
                        ImageRequest.Builder(image.context)
                            .apply {
                                if (!url.isNullOrBlank()) {
                                    data(configureRenritecImageUrl(url, RenritecImageSize.M))
                                } else {
                                    data(null)
                                }
                                size(image.width, image.height)
                                fitScaleIfVertical()
                                target(ImageViewTarget(image))
                            }
                            .build()
                    )
                }
            })
        }
    }

    override fun setImageHeight(height: Int) {
    }

    override fun setTitle(str: String) {
        this.title.text = str
    }

    override fun setDetails(str: String) {
        this.details.text = str
    }

    /**
     * Puts this holder in the item view's tag, so code that only has the view can get back to the
     * holder.
     */
    fun onBind() {
        parent.tag = this
    }

    /**
     * GONE hides the mark and frees its space in the layout.
     */
    override fun setLiveMarkVisibility(visible: Boolean) {
        cvfLiveMark.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
