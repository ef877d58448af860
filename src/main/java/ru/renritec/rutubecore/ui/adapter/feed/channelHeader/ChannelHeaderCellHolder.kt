/*
 * Backs one channel header cell in a feed list, showing the avatar, background, title with badges,
 * subscriber count and a subscribe button. The presenter pushes data in through the
 * ChannelHeaderView setters, and taps on the bell, subscribe button and badge go back to it. Both
 * images load through Coil's shared loader with a size-specific URL. Nothing holds the presenter;
 * each handler looks it up when it fires.
 */
package ru.renritec.rutubecore.ui.adapter.feed.channelHeader

import android.view.View
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.target.ImageViewTarget
import ru.renritec.coil.extensions.setUiModeBackground
import ru.renritec.core.delegate.viewbinding.LazyViewBindingProperty
import ru.renritec.multiplatform.core.utils.imageurlconfigurator.RenritecImageSize
import ru.renritec.multiplatform.core.utils.imageurlconfigurator.configureRenritecImageUrl
import ru.renritec.multiplatform.shared.managers.subscriptions.domain.models.SubscriptionType
import ru.renritec.multiplatform.shared.managers.subscriptions.legacy.SubscribableState
import ru.renritec.rutubecore.analytics.auth.OpenAuthSource
import ru.renritec.rutubecore.databinding.ChannelMainHeaderBinding
import ru.renritec.rutubecore.ui.adapter.channelHeader.ChannelHeaderView
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceHolder
import ru.renritec.rutubecore.ui.fragment.submenu.AuthSubmenu
import ru.renritec.rutubecore.ui.fragment.submenu.BellSubmenu

class ChannelHeaderCellHolder(view: View) : BaseResourceHolder(view), ChannelHeaderView {

    /**
     * Built from itemView on first access; the init block touches it, so binding happens during
     * construction.
     */
    val binding by LazyViewBindingProperty { viewHolder: RecyclerView.ViewHolder ->
        ChannelMainHeaderBinding.bind(viewHolder.itemView)
    }

    /**
     * Becomes true once a background image is set; nothing in this holder resets it to false.
     */
    var visibleBg = false

    /**
     * Cast at click time, so a tap with no presenter or one of another type does nothing.
     */
    private val onBellClickListener: () -> Unit = {
        (this.presenter as? ChannelHeaderCellPresenter)?.onBellClick()
    }

    private val onSubscribeButtonClick: () -> Unit = {
        (this.presenter as? ChannelHeaderCellPresenter)?.onSubscribeClick()
    }

    init {
        // Both button callbacks are attached once per holder, not per bind, so they must stay
        // stateless apart from the presenter lookup.
        binding.ftSubscribe.onBellClickListener = onBellClickListener
        binding.ftSubscribe.onSubscribeClickListener = onSubscribeButtonClick

        binding.iconTenThousandSubsRkn.setOnClickListener {
            (this.presenter as? ChannelHeaderCellPresenter)?.onTenThousandSubsIconClicked()
        }
    }

    override fun setImageHeight(height: Int) {
    }

    override fun setAvatarImage(url: String) {
        with(binding.ftAvatarImage) {
            isVisible = true
            scaleType = ImageView.ScaleType.CENTER_CROP
            setUiModeBackground(true)
            val imageLoader = SingletonImageLoader.get(context)
            val target = ImageViewTarget(this)
            // A blank url loads nothing into the view
            val data = if (url.isBlank()) null else configureRenritecImageUrl(url, RenritecImageSize.M)
            imageLoader.enqueue(ImageRequest.Builder(context).data(data).target(target).build())
        }
    }

    override fun setHeaderBackgroundImage(url: String) {
        with(binding.chanBackground) {
            visibleBg = true

            isVisible = true
            // FIT_XY stretches the image to the view bounds without keeping its aspect ratio.
            scaleType = ImageView.ScaleType.FIT_XY
            // Unlike the avatar, which always passes true, the background follows isBlackDesign().
            setUiModeBackground(isBlackDesign())
            val imageLoader = SingletonImageLoader.get(context)
            val target = ImageViewTarget(this)
            // A blank url loads nothing into the view
            val data = if (url.isBlank()) null else configureRenritecImageUrl(url, RenritecImageSize.XXL)
            imageLoader.enqueue(ImageRequest.Builder(context).data(data).target(target).build())
        }
    }

    override fun setTitle(title: String, isOfficial: Boolean, isTenThousandSubs: Boolean) {
        binding.ftTitle.text = title
        binding.verifyIconChannel.isVisible = isOfficial
        binding.iconTenThousandSubsRkn.isVisible = isTenThousandSubs
    }

    override fun setSubscribersCount(count: String) {
        binding.ftSubscriptionsCount.text = count
    }

    override fun showBellDialog() {
        // The submenu is anchored to the subscribe button, and the chosen SubscriptionType goes
        // back to the presenter.
        BellSubmenu(
            binding.ftSubscribe,
            { selectedItem: SubscriptionType -> (this.presenter as? ChannelHeaderCellPresenter)?.onBellTypeSelected(selectedItem) }
        )
    }

    override fun showAuthDialog(onAuthFinished: ((isAuthSucceed: Boolean) -> Unit)?) {
        AuthSubmenu(
            this.presenter?.rootPresenter ?: return,
            binding.ftSubscribe,
            OpenAuthSource.SubscribeOnChannelScreen,
            onAuthFinished
        )
    }

    override fun setSubscriptionButtonVisible(visible: Boolean) {
        binding.ftSubscribe.isVisible = visible
    }

    /**
     * The subscribe button itself draws the state and type, so this holder only forwards them.
     */
    override fun setSubscriptionState(state: SubscribableState) {
        binding.ftSubscribe.setSubscriptionState(state)
    }

    override fun setSubscriptionType(type: SubscriptionType) {
        binding.ftSubscribe.setSubscriptionType(type)
    }
}
