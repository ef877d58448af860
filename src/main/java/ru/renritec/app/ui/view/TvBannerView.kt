/*
 * Shows a feed item's picture in a banner cell by loading it through Coil's shared image loader
 * into cpImage. setData builds the picture URL and enqueues an asynchronous request, so the image
 * appears only after loading finishes.
 */
package ru.renritec.app.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.target
import ru.renritec.app.databinding.CellTvbannerBinding
import ru.renritec.app.utils.formatImageUrl
import ru.renritec.core.delegate.viewbinding.EagerViewBindingProperty
import ru.renritec.core.delegate.viewbinding.LazyViewBindingProperty
import ru.renritec.core.delegate.viewbinding.internal.emptyVbCallback
import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem

class TvBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    // В режиме превью биндинг создаётся сразу, иначе — при первом обращении
    private val binding: CellTvbannerBinding by if (isInEditMode) {
        EagerViewBindingProperty<ViewGroup, CellTvbannerBinding>(CellTvbannerBinding.bind(this))
    } else {
        LazyViewBindingProperty<ViewGroup, CellTvbannerBinding>(emptyVbCallback()) { viewGroup: ViewGroup ->
            CellTvbannerBinding.bind(viewGroup)
        }
    }
    /**
     * Returns this same view instance, not a child.
     */
    val containerView: View = this

    fun setData(item: DefaultFeedItem) {
        val cpImage = binding.cpImage
        // Only item.resource.picture is read from the item, and it is passed through
        // formatImageUrl with its flag set to true.
        val imageUrl = formatImageUrl(item.resource.picture, true)
        // The loader comes from the image view's context, and enqueue returns at once; the picture
        // is set on cpImage when the request completes.
        SingletonImageLoader.get(cpImage.context).enqueue(
            ImageRequest.Builder(cpImage.context)
                .data(imageUrl)
                .target(cpImage)
                .build()
        )
    }
}
