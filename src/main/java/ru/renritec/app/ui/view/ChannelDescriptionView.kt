/*
 * Shows a channel's description text and a read-all button that appears only when the text is
 * ellipsized. setData fills in the text and then defers the button's visibility check until just
 * before the next draw, when the text has been laid out. A click on the button is passed to the
 * parent if the parent implements FeedView.FeedItemClickListener; otherwise the click is dropped.
 * The router is injected in init through the app component.
 */
package ru.renritec.app.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.isVisible
import javax.inject.Inject
import ru.renritec.app.RtApp
import ru.renritec.app.databinding.CellChannelDescriptionBinding
import ru.renritec.app.ui.Router
import ru.renritec.app.ui.view.feed.FeedView
import ru.renritec.app.utils.extensions.hasEllipsize
import ru.renritec.core.delegate.viewbinding.EagerViewBindingProperty
import ru.renritec.core.delegate.viewbinding.LazyViewBindingProperty
import ru.renritec.core.delegate.viewbinding.internal.emptyVbCallback
import ru.renritec.rutubecore.model.feeditems.tv.ChannelDescriptionFeedItem

class ChannelDescriptionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * In the layout editor the binding is created eagerly; at runtime it is bound lazily on first
     * access.
     */
    private val bindingDelegate =
        if (isInEditMode) EagerViewBindingProperty<ChannelDescriptionView, CellChannelDescriptionBinding>(CellChannelDescriptionBinding.bind(this))
        else LazyViewBindingProperty<ChannelDescriptionView, CellChannelDescriptionBinding>(emptyVbCallback()) { CellChannelDescriptionBinding.bind(it) }
    private val binding: CellChannelDescriptionBinding by bindingDelegate

    @Inject
    lateinit var router: Router

    init {
        RtApp.component.inject(this)
    }

    fun setData(item: ChannelDescriptionFeedItem) {
        setChannelDescription(item.channelDescription)
        setReadAllButton(item)
    }

    private fun setChannelDescription(description: String) {
        binding.ccdDescription.text = description
    }

    private fun setReadAllButton(item: ChannelDescriptionFeedItem) {
        val ccdDescription = binding.ccdDescription
        // The listener runs once before the next draw, after layout, so the ellipsis check
        // reflects the new text. Each setData call adds another such listener.
        OneShotPreDrawListener.add(ccdDescription) {
            val hasEllipsize: Boolean = ccdDescription.hasEllipsize()
            binding.ccdReadAllBtn.isVisible = hasEllipsize
        }

        binding.ccdReadAllBtn.setOnClickListener {
            (parent as? FeedView.FeedItemClickListener)?.onItemClicked(item, null, 2, 2)
        }
    }
}
