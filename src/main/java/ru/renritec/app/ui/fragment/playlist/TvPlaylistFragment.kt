/*
 * Drives the TV playlist screen: it passes user actions to the view model and draws whatever state
 * and events the view model sends back. The view model delivers one-shot events through
 * onReceiveEvents: the first video page, later pages, or a warning to sign in. It delivers full
 * screen state through renderState, which redraws the banner, titles, counters, author avatar,
 * subscribe button and save button each time. Keyboard focus is stored as a PlaylistControlElement
 * in onStop and given back in onStart, and closing the side menu moves focus to the complain
 * button.
 */
package ru.renritec.app.ui.fragment.playlist

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.placeholder
import coil3.request.target
import org.koin.android.ext.android.getKoinScope
import ru.renritec.app.MainActivity
import ru.renritec.app.R
import ru.renritec.app.RtApp
import ru.renritec.app.databinding.FragmentPlaylistBinding
import ru.renritec.app.ui.fragment.base.OnPlayerCloseListener
import ru.renritec.app.ui.view.RightSideMenu
import ru.renritec.app.utils.textWithImage
import ru.renritec.coil.extensions.circleCrop
import ru.renritec.core.delegate.viewbinding.viewBindingFragment
import ru.renritec.core.utils.dpToPx
import ru.renritec.multiplatform.core.notifications.core.PopupNotificationManager
import ru.renritec.multiplatform.shared.managers.subscriptions.legacy.SubscribableState
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.ui.fragment.playlist.CorePlaylistFragment
import ru.renritec.rutubecore.ui.fragment.playlist.PlaylistEvent
import ru.renritec.rutubecore.ui.fragment.playlist.PlaylistViewState
import ru.renritec.rutubecore.utils.formatSubscriptionCount
import ru.renritec.rutubecore.utils.formatVideoCountSafe

class TvPlaylistFragment : CorePlaylistFragment(R.layout.fragment_playlist),
    OnPlayerCloseListener {
    companion object {
        /**
         * Left padding of the subscribe button in dp; toggleSubscribeButton converts it to pixels
         * with the current display metrics before applying it.
         */
        private const val BUTTON_PADDING_LEFT_SUBSCRIBED = 6
        private const val BUTTON_PADDING_LEFT_UNSUBSCRIBED = 10

        /**
         * Puts the playlist url under the "PAYLOAD" argument key; a null url is stored as is.
         */
        fun newInstance(url: String?): CorePlaylistFragment {
            return TvPlaylistFragment().apply {
                arguments = bundleOf("PAYLOAD" to url)
            }
        }
    }

    /**
     * Built on first access; the factory is given the fragment's network executor, network client,
     * auth manager and host provider.
     */
    override val viewModel: TvPlaylistViewModel by viewModels {
        TvPlaylistViewModelFactory(networkExecutor, networkClient, authManager, renritecHostProvider)
    }

    /**
     * Looked up in the Koin scope only on first use; the synchronized lazy makes concurrent first
     * reads share one lookup.
     */
    internal val popupNotificationManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get<PopupNotificationManager>()
    }

    private val binding by viewBindingFragment(FragmentPlaylistBinding::bind)

    /**
     * Names the focusable controls by role rather than by view, so the choice can outlive the
     * views between onStop and onStart.
     */
    enum class PlaylistControlElement {
        PLAY_BUTTON,
        SAVE_BUTTON,
        COMPLAIN_BUTTON,
        AVATAR_IMAGE,
        SUBSCRIBE_BUTTON
    }

    /**
     * Null when nothing was saved or when focus was on some other view, such as a feed item.
     */
    private var focusedElement: PlaylistControlElement? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        RtApp.component.inject(this)
        // Only the clicked item is passed on; the other two callback arguments are ignored.
        binding.videoFeed.setClickListener { feedItem, _, _ ->
            viewModel.onFeedItemClicked(feedItem)
        }
        binding.videoFeed.loadMoreListener = {
            viewModel.onLoadMore()
        }

        binding.fpAvatarImg.setOnClickListener { viewModel.onChannelClicked() }
        // The complain caption shows only while its button has focus; the save caption below works
        // the same way.
        binding.fpComplainBtn.setOnFocusChangeListener { _, hasFocus ->
            binding.fpComplainTitle.isVisible = hasFocus
        }
        binding.fpComplainBtn.setOnClickListener { viewModel.onComplainButtonClicked() }
        binding.fpSaveBtn.setOnClickListener { viewModel.onSavePlaylistClicked() }
        binding.fpSaveBtn.setOnFocusChangeListener { _, hasFocus ->
            binding.fpSaveBtnTitle.isVisible = hasFocus
        }

        // The anonymous listener keeps this captured binding object instead of going back through
        // the fragment's delegate.
        val playlistBinding = binding
        // Return focus to the complain button once the side menu is closed
        (requireActivity() as MainActivity).setPersonTypeMenuStateListener(object :
            RightSideMenu.StateListener {
            override fun onStateChanged(isOpen: Boolean) {
                if (isOpen.not()) {
                    processMenuClosed()
                }
            }

            // Removing the menu is handled the same way as closing it, so focus still goes back to
            // the complain button.
            override fun onRemoved() {
                processMenuClosed()
            }

            private fun processMenuClosed() {
                playlistBinding.fpComplainBtn.requestFocus()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first one.
        viewModel.onScreenShown()
    }

    override fun onStart() {
        super.onStart()
        restoreFocus()
    }

    override fun onStop() {
        // Focus is read before super.onStop, while the activity still reports the focused view.
        rememberFocus()
        super.onStop()
    }

    override fun onReceiveEvents(event: PlaylistEvent) {
        when (event) {
            is PlaylistEvent.ShowVideos -> onShowVideos(event.videos, event.authorId)
            is PlaylistEvent.AddMoreVideos -> appendVideos(event.newVideos)
            // The sign-in warning appears as a popup notification in the bottom-end corner, not as
            // a dialog.
            PlaylistEvent.ShowAuthDialog -> popupNotificationManager.showNotification(
                resourcesProvider.getString(R.string.more_option_subscribe_channel_warning),
                Gravity.END or Gravity.BOTTOM
            )
        }
    }

    /**
     * For a null or empty list only the placeholder is shown; the feed and the play button are
     * left as they were. The play button gets its click handler only once there are videos, and
     * the analytics scroll listener is set up again on each non-empty delivery.
     */
    override fun onShowVideos(videos: List<FeedItem>?, authorId: String?) {
        if (!videos.isNullOrEmpty()) {
            binding.fpFeedViewPlaceholder.visibility = View.GONE
            binding.fpPLayButton.setOnClickListener { viewModel.onPlayButtonClicked() }
            binding.videoFeed.submitList(videos)

            viewModel.setupAnalyticsScrollListener(binding.videoFeed)

        } else {
            binding.fpFeedViewPlaceholder.visibility = View.VISIBLE
        }
    }

    override fun renderState(viewState: PlaylistViewState) {
        // Shows the feed footer's loading indicator while state is loading.
        binding.videoFeed.footerAdapter.isLoading = viewState.loading
        // The banner shows the placeholder drawable until the thumbnail request finishes.
        SingletonImageLoader.get(binding.fpBanner.context).enqueue(
            ImageRequest.Builder(binding.fpBanner.context)
                .data(viewState.thumbnailUrl)
                .target(binding.fpBanner)
                .placeholder(R.drawable.ic_playlist_banner_placeholder)
                .build()
        )
        binding.fpTitle.text = viewState.title

        binding.fpVideoCounterText.text =
            formatVideoCountSafe(viewState.videoCount, requireContext())

        // The author avatar is circle-cropped and has no placeholder.
        SingletonImageLoader.get(binding.fpAvatarImg.context).enqueue(
            ImageRequest.Builder(binding.fpAvatarImg.context)
                .data(viewState.authorThumbnail)
                .target(binding.fpAvatarImg)
                .apply { circleCrop() }
                .build()
        )

        setSubscribersCount(viewState.subscribersCount)

        toggleSubscribeButton(viewState.subscribableState)

        // For official authors a verified icon is added to the name text.
        binding.fpChannelTitle.text = if (viewState.isOfficial) {
            textWithImage(
                requireContext(),
                viewState.authorName,
                R.drawable.ic_verified_12,
            )
        } else {
            viewState.authorName
        }

        // The listener is replaced on every render and keeps that render's viewState, so a click
        // acts on the state last drawn; clicks during LOADING do nothing.
        binding.fpSubscribeBtn.setOnClickListener {
            when (viewState.subscribableState) {
                SubscribableState.SUBSCRIBED -> viewModel.onUnsubscribeClick()
                SubscribableState.UNSUBSCRIBED -> viewModel.onSubscribeClick()
                SubscribableState.LOADING -> Unit
            }
        }

        binding.fpSubscribersCount.text = formatSubscriptionCount(
            viewState.subscribersCount,
            requireContext()
        )
        // The save button's icon and caption follow the favorite flag; each branch sets both so
        // the two never disagree.
        if (viewState.isFavoritePlaylist) {
            binding.fpSaveBtn.setImageDrawable(
                AppCompatResources.getDrawable(
                    requireContext(),
                    R.drawable.ic_playlist_is_favorite_selector
                )
            )
            binding.fpSaveBtnTitle.text = requireContext().getString(R.string.favorite_playlist_saved)
        } else {
            binding.fpSaveBtn.setImageDrawable(
                AppCompatResources.getDrawable(
                    requireContext(),
                    R.drawable.ic_playlist_is_not_favorite_selector
                )
            )
            binding.fpSaveBtnTitle.text =
                requireContext().getString(R.string.favorite_playlist_not_saved)
        }
    }

    /**
     * Only the left padding changes; top, right and bottom keep their current values.
     */
    private fun setupSubscribeButton(@StringRes titleRes: Int, iconRes: Int, paddingLeftPx: Int) {
        binding.fpSubscribeBtn.apply {
            setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0)
            setText(titleRes)
            setPadding(
                paddingLeftPx,
                paddingTop,
                paddingRight,
                paddingBottom
            )
        }
    }

    private fun appendVideos(videos: List<FeedItem>?) {
        if (!videos.isNullOrEmpty()) {
            binding.fpFeedViewPlaceholder.visibility = View.GONE
            // Adds the new page after the items already in the feed rather than replacing them.
            binding.videoFeed.addToTheEnd(videos)
        } else {
            binding.fpFeedViewPlaceholder.visibility = View.VISIBLE
        }
    }

    private fun setSubscribersCount(subscribersCount: Long) {
        binding.fpSubscribersCount.text =
            formatSubscriptionCount(subscribersCount, requireContext())
    }

    /**
     * Returns Unit in every branch. In the unsubscribed state iconRes 0 removes the check icon,
     * and the subscribed state uses the smaller left padding to make room for it. LOADING leaves
     * the button exactly as it was.
     */
    private fun toggleSubscribeButton(
        subscribableState: SubscribableState,
    ) = when (subscribableState) {
        SubscribableState.UNSUBSCRIBED -> setupSubscribeButton(
            titleRes = R.string.subscribe,
            iconRes = 0,
            paddingLeftPx = BUTTON_PADDING_LEFT_UNSUBSCRIBED.dpToPx(resources.displayMetrics),
        )

        SubscribableState.SUBSCRIBED -> setupSubscribeButton(
            titleRes = R.string.you_are_subscribed,
            iconRes = R.drawable.ic_check_subscribed,
            paddingLeftPx = BUTTON_PADDING_LEFT_SUBSCRIBED.dpToPx(resources.displayMetrics),
        )

        SubscribableState.LOADING -> Unit
    }

    private fun rememberFocus() {
        // Compares the activity's focused view with each control; if focus is on any other view,
        // or on none, null is stored and nothing is restored later.
        focusedElement = when (requireActivity().currentFocus) {
            binding.fpAvatarImg -> PlaylistControlElement.AVATAR_IMAGE
            binding.fpPLayButton -> PlaylistControlElement.PLAY_BUTTON
            binding.fpSaveBtn -> PlaylistControlElement.SAVE_BUTTON
            binding.fpComplainBtn -> PlaylistControlElement.COMPLAIN_BUTTON
            binding.fpSubscribeBtn -> PlaylistControlElement.SUBSCRIBE_BUTTON
            else -> null
        }
    }

    private fun restoreFocus() {
        // Maps the saved element back to its view; the null branch leads to the safe call below,
        // so no focus request is made.
        when (focusedElement) {
            null -> null
            PlaylistControlElement.PLAY_BUTTON -> binding.fpPLayButton
            PlaylistControlElement.AVATAR_IMAGE -> binding.fpAvatarImg
            PlaylistControlElement.SAVE_BUTTON -> binding.fpSaveBtn
            PlaylistControlElement.COMPLAIN_BUTTON -> binding.fpComplainBtn
            PlaylistControlElement.SUBSCRIBE_BUTTON -> binding.fpSubscribeBtn
        }?.requestFocus()
    }

    override fun onPlayerClosed() {
        // Forwards the player-closed callback to the view model.
        viewModel.onPlayerClosed()
    }
}
