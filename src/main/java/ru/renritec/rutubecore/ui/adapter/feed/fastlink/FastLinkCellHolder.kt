/*
 * View holder for a fast-link cell that loads its picture into a rounded image through Coil's
 * shared image loader.
 */
package ru.renritec.rutubecore.ui.adapter.feed.fastlink

import android.view.View

import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.target

import ru.renritec.rutubecore.R
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceHolder
import ru.renritec.rutubecore.ui.view.RoundedCornersImageView

class FastLinkCellHolder(
    view: View
) : BaseResourceHolder(view), FastLinkCellView {

    @JvmField
    val image: RoundedCornersImageView = view.findViewById(R.id.ccflImage)

    override fun setImageUrl(url: String?) {
        val imageLoader = SingletonImageLoader.get(image.context)
        // The request is queued and runs asynchronously; a null url is passed on to Coil rather
        // than skipped.
        val request = ImageRequest.Builder(image.context)
            .data(url)
            .target(image)
            .build()

        imageLoader.enqueue(request)
    }

    /**
     * Ignored: this holder never changes the image size.
     */
    override fun setImageHeight(height: Int) = Unit
}
