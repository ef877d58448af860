/*
 * Binds one notification row: the presenter sets the title, subtitle, relative time, unread dot
 * and a round channel or rounded video preview through a lazily created view binding. The row
 * swipes horizontally, with a foreground container sliding over a background that holds mute and
 * delete actions. Clicks go to the presenter first and then to the adapter callbacks with the
 * current adapter position. When not authorised, showAuthStub hides both containers and shows a
 * sign-in stub.
 */
package ru.renritec.rutubecore.ui.adapter.feed.notifications

import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Button
import android.widget.ImageView
import androidx.core.view.children
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.target
import ru.renritec.coil.extensions.circleCrop
import ru.renritec.coil.extensions.commonPlaceholder
import ru.renritec.coil.extensions.roundedCorners
import ru.renritec.core.delegate.viewbinding.LazyViewBindingProperty
import ru.renritec.rutubecore.R
import ru.renritec.rutubecore.databinding.CellNotificationItemBinding
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceHolder
import ru.renritec.rutubecore.ui.view.customrecycler.HorizontalSwipeViewHolder
import ru.renritec.rutubecore.utils.formatTimestampToAgo
import ru.renritec.rutubecore.utils.px
import ru.renritec.uikit.main.R as UikitR

class NotificationsCellHolder(view: View) : BaseResourceHolder(view),
    NotificationsCellView,
    HorizontalSwipeViewHolder {

    /**
     * The binding is created from itemView on first access, so the listeners set in init already
     * use it.
     */
    val binding by LazyViewBindingProperty { viewHolder: RecyclerView.ViewHolder ->
        CellNotificationItemBinding.bind(viewHolder.itemView)
    }

    /**
     * These IDs tell the swipe handling which container slides and which one stays underneath.
     */
    override val foregroundResId = R.id.foreground_container
    override val backgroundResId = R.id.background_container

    /**
     * Both callbacks are no-ops until setCallbacks replaces them, so clicks made before that reach
     * only the presenter.
     */
    var onItemRemoved: (Int) -> Unit = {}
    var onItemRead: (Int) -> Unit = {}

    init {
        setDeleteClickListener()
        setOnMuteChannelClickListener()
    }

    override fun setChannelPreviewImage(url: String) {
        val notificationPreview = binding.notificationPreview
        val loader = SingletonImageLoader.get(notificationPreview.context)
        val builder = ImageRequest.Builder(notificationPreview.context)
            .data(url)
            .target(notificationPreview)
        // Channel previews are cropped to a circle with a round placeholder; video previews below
        // get 10 dp rounded corners instead.
        builder.circleCrop()
        builder.commonPlaceholder(UikitR.drawable.video_placeholder_round)
        loader.enqueue(builder.build())
    }

    override fun setVideoPreviewImage(url: String) {
        binding.notificationPreview.apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            val loader = SingletonImageLoader.get(context)
            val builder = ImageRequest.Builder(context)
                .data(url)
                .target(this)
            // px converts the 10 dp radius into pixels for the current screen density.
            builder.roundedCorners(10f.px)
            builder.commonPlaceholder(R.drawable.video_placeholder_rounded_rect)
            loader.enqueue(builder.build())
        }
    }

    fun setCallbacks(onItemRead: (Int) -> Unit, onItemRemoved: (Int) -> Unit) {
        this.onItemRemoved = onItemRemoved
        this.onItemRead = onItemRead
    }

    override fun showAuthStub(authVisible: Boolean) = with(binding) {
        // Clearing the translation undoes any swipe left over from a recycled row.
        foregroundContainer.translationX = 0f
        backgroundContainer.translationX = 0f
        // The double negation equals authVisible, so both containers are gone exactly while the
        // sign-in stub is shown.
        backgroundContainer.isGone = !authVisible.not()
        foregroundContainer.isGone = !authVisible.not()

        val authStub = itemView.findViewById<ViewStub>(R.id.authStub)
        if (authVisible) {
            // The first inflate replaces the stub in the hierarchy, so later lookups return null
            // and only noAuthStubRoot is toggled.
            authStub?.inflate()
            authStub?.isVisible = true

            itemView.findViewById<View>(R.id.noAuthStubRoot)?.isVisible = true
            // The row stretches to the parent while it shows the stub and returns to wrap_content
            // otherwise.
            itemView.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            itemView.findViewById<Button>(R.id.enterButton)?.setOnClickListener {
                (presenter as? NotificationsCellPresenter)?.auth()
            }
        } else {
            authStub?.isVisible = false
            itemView.findViewById<View>(R.id.noAuthStubRoot)?.isVisible = false
            itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        // A layout pass is requested so that the changed height takes effect.
        itemView.requestLayout()
    }

    override fun setTitle(text: String) {
        binding.notificationTitle.text = text
    }

    override fun setSubtitle(text: String) {
        binding.notificationSubtitle.text = text
    }

    override fun setTimeInMillis(ts: Long) {
        binding.notificationDate.text = formatTimestampToAgo(ts, itemView.context)
    }

    override fun setStatus(isVisible: Boolean) {
        binding.notificationStatus.isVisible = isVisible
    }

    override fun setImageHeight(height: Int) {
        // do nothing
    }

    override fun setupClickListener(view: View) {
        // The presenter receives the start view's rectangle, and then the adapter is told that the
        // row at this position was read.
        itemView.findViewById<View>(R.id.foreground_container).setOnClickListener {
            (presenter as? NotificationsCellPresenter)?.onClick(rectOfView(viewForStartRect()))
            onItemRead(adapterPosition)
        }
    }

    override fun setUnderlayActions(options: Set<NotificationsUnderlayActions>) {
        // Every action is hidden first and only those in the set are shown, so an empty set leaves
        // the background empty.
        binding.backgroundContainer.children.forEach {
            it.isVisible = false
        }
        options.forEach {
            when (it) {
                NotificationsUnderlayActions.MUTE_CHANNEL -> {
                    binding.muteChannel.isVisible = true
                }

                NotificationsUnderlayActions.DELETE -> {
                    binding.deleteNotification.isVisible = true
                }
            }
        }
        binding.backgroundContainer.requestLayout()
    }

    fun setDeleteClickListener() {
        binding.deleteNotification.setOnClickListener {
            (presenter as? NotificationsCellPresenter)?.onDeleteNotificationClick()
            // The removal is reported with the position the row has at the moment of the click.
            onItemRemoved(adapterPosition)
        }
    }

    fun setOnMuteChannelClickListener() {
        binding.muteChannel.setOnClickListener {
            (presenter as? NotificationsCellPresenter)?.onMuteChannelClick()
        }
    }
}
