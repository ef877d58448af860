/*
 * Shows a focusable subscription cell with a circular avatar, a title and a verified badge.
 * setData loads the avatar through Coil, fills the title and keeps a callback that rewrites the
 * same title later. On focus change the view selects csWrapper and swaps the title font, then
 * reapplies the title through that callback. Once attached, it animates the title's start spacer
 * whenever csWrapper reports an animation start.
 */
package ru.renritec.app.ui.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible

import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.target.ImageViewTarget

import ru.renritec.app.databinding.CellSubscriptionBinding
import ru.renritec.coil.extensions.circleCrop
import ru.renritec.core.delegate.viewbinding.EagerViewBindingProperty
import ru.renritec.core.delegate.viewbinding.LazyViewBindingProperty
import ru.renritec.core.delegate.viewbinding.ViewBindingProperty
import ru.renritec.core.delegate.viewbinding.internal.emptyVbCallback
import ru.renritec.multiplatform.core.utils.imageurlconfigurator.RenritecImageSize
import ru.renritec.multiplatform.core.utils.imageurlconfigurator.configureRenritecImageUrl
import ru.renritec.rutubeapi.network.utils.toPx
import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem

class SubscriptionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // In the layout editor the binding is created right away; at runtime on first access.
    private val bindingDelegate: ViewBindingProperty<ViewGroup, CellSubscriptionBinding> =
        if (isInEditMode) {
            EagerViewBindingProperty(CellSubscriptionBinding.bind(this))
        } else {
            LazyViewBindingProperty<ViewGroup, CellSubscriptionBinding>(emptyVbCallback()) { viewGroup ->
                CellSubscriptionBinding.bind(viewGroup)
            }
        }

    val containerView: View = this

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        binding.csWrapper.apply {
            // Registered on each attach; the callback gets csWrapper's selection state and
            // animates the title margin to match it.
            setOnAnimationStart { isSelected -> fitTitleStartMargin(isSelected) }
        }
    }

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        binding.csWrapper.apply {
            // csWrapper's selected state mirrors this view's focus.
            isSelected = gainFocus
        }
        // Runs after the selection change and swaps the font, then rewrites the last title set
        // through setData.
        setTitleStyle(isSelected = gainFocus)
    }

    fun setData(item: DefaultFeedItem) {
        binding.csImage.apply {
            scaleType =
                ImageView.ScaleType.FIT_CENTER

            // The resource icon wins; the video thumbnail is used only when the icon is null.
            val iconWrapper = item.resource.resourceIcon ?: item.resource.videoThumbnailUrl
            // Blank urls are not loaded; others are sized for the avatar
            val imageUrl = iconWrapper
                ?.takeIf { it.isNotBlank() }
                ?.let { configureRenritecImageUrl(it, RenritecImageSize.M) }
            // imageUrl is null when both sources are missing or the chosen one is blank.
            val request = ImageRequest.Builder(context)
                .data(imageUrl)
                .apply {
                    circleCrop()
                    // The image is always requested at a fixed 576 pixel size, whatever the view's
                    // own size.
                    size(576)
                }
                .target(ImageViewTarget(this))
                .build()
            SingletonImageLoader.get(context).enqueue(request)
        }

        // resourceName wins; otherwise videoTitle, or an empty string when that is null too.
        val title = item.resource.resourceName ?: item.resource.videoTitle.orEmpty()
        val isVerified = item.resource.isOfficialNotNull

        setupTitle(title, isVerified)
        // The closure captures this item's title and flag, and each setData call replaces it.
        onChangeTitle = { setupTitle(title, isVerified) }
    }

    private fun fitTitleStartMargin(isSelected: Boolean) {
        // Selected gives 16 converted by toPx, unselected gives 10.
        val newMargin = if (isSelected) 16.toPx() else 10.toPx()
        // Starts from the spacer's current width, so an interrupted change continues from where it
        // stopped; it is 0 before the first layout.
        ValueAnimator.ofInt(binding.csTitleStartMargin.width, newMargin).apply {
            duration = 120
            addUpdateListener {
                (it.animatedValue as? Int)?.let {
                    // Each frame writes the interpolated width into the layout params and asks for
                    // a new layout.
                    binding.csTitleStartMargin.layoutParams.width = it
                    binding.csTitleStartMargin.requestLayout()
                }
            }
            start()
        }
    }

    /**
     * Stays null until the first setData, so earlier focus changes only switch the font.
     */
    private var onChangeTitle: (() -> Unit)? = null

    private fun setupTitle(title: String, isVerified: Boolean) {
        binding.csTitle.text = title
        binding.csVerifiedImg.isVisible = isVerified
    }

    private fun setTitleStyle(isSelected: Boolean) {
        binding.csTitle.typeface = ResourcesCompat.getFont(
            context,
            if (isSelected) ru.renritec.uikit.tv.R.font.inter_semibold else ru.renritec.uikit.tv.R.font.inter_regular
        )
        onChangeTitle?.invoke()
    }

    /**
     * Reads the binding through bindingDelegate, which builds it when first accessed at runtime.
     */
    private val binding: CellSubscriptionBinding by bindingDelegate

}
