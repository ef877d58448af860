/*
 * Shows the new videos and channels feeds and acts as the view for the presenter. The presenter
 * pushes whole lists, appended pages and loading flags for each feed type, and clicks and
 * load-more requests go back to it. Before opening the player or a showcase, the fragment records
 * which feed held focus. On resume, and whenever the main container becomes visible again, it
 * restores the selection in that feed.
 */
package ru.renritec.app.ui.fragment.subscriptions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.renritec.app.MainActivity
import ru.renritec.app.R
import ru.renritec.app.databinding.FragmentSubscriptionsBinding
import ru.renritec.app.ui.fragment.alert.AlertType
import ru.renritec.app.ui.fragment.base.TvBaseFragment
import ru.renritec.core.delegate.viewbinding.viewBindingFragmentWithCallbacks
import ru.renritec.core.delegate.viewbinding.internal.emptyVbCallback
import ru.renritec.rutubeapi.network.rtvideo.RtVideo
import ru.renritec.rutubecore.model.feeditems.FeedItem

class SubscriptionsFragment : TvBaseFragment(), SubscriptionsView {

    @InjectPresenter
    lateinit var presenter: SubscriptionsPresenter

    /**
     * The bind lambda calls requireView, so reading binding before onCreateView has returned a
     * view throws.
     */
    private val binding: FragmentSubscriptionsBinding by viewBindingFragmentWithCallbacks(
        { fragment -> FragmentSubscriptionsBinding.bind(fragment.requireView()) },
        emptyVbCallback()
    )

    /**
     * The feed that restoreFocus selects. It starts as new videos and is changed only by
     * saveFocus.
     */
    private var lastFocusedFeedType = SubscriptionsView.FeedType.NEW_VIDEOS

    @ProvidePresenter
    fun providePresenter(): SubscriptionsPresenter {
        return SubscriptionsPresenter()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_subscriptions, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.fsNewVideosFeed.apply {
            // Both feeds send clicks to the same presenter handler; the second listener argument
            // is ignored.
            setClickListener { feedItem, _, position -> presenter.onFeedItemClicked(feedItem, position) }
            loadMoreListener = { presenter.onLoadMoreNewVideos() }
        }
        binding.fsChannelsFeed.apply {
            setClickListener { feedItem, _, position -> presenter.onFeedItemClicked(feedItem, position) }
            loadMoreListener = { presenter.onLoadMoreChannels() }
        }

        subscribeToPlayerVisibility()
    }

    private fun restoreFocus() {
        // A zero delay still defers the restore to a later pass of the main loop, after the
        // current resume or visibility change is handled. With no view, nothing is posted.
        view?.postDelayed({
            // Any exception from the restore is swallowed, so a failed restore just leaves focus
            // where it is.
            try {
                when (lastFocusedFeedType) {
                    SubscriptionsView.FeedType.NEW_VIDEOS -> binding.fsNewVideosFeed.restoreViewSelection()
                    SubscriptionsView.FeedType.CHANNELS -> binding.fsChannelsFeed.restoreViewSelection()
                }
            } catch (ex: Exception) { }
        }, 0L)
    }

    override fun onResume() {
        super.onResume()

        // Each resume, including the return from the player, reselects the feed saved by
        // saveFocus.
        restoreFocus()
        presenter.sendScreenShowAnalyticsEvent()
    }

    override fun showFeed(feed: List<FeedItem>, feedType: SubscriptionsView.FeedType) {

        // The progress indicator is hidden by whichever feed arrives first.
        binding.maProgress.visibility = View.GONE
        when (feedType) {
            SubscriptionsView.FeedType.NEW_VIDEOS -> {
                binding.fsNewVideosFeed.submitList(feed)
                presenter.setupAnalyticsScrollListener(
                    binding.fsNewVideosFeed,
                    SubscriptionsView.FeedType.NEW_VIDEOS
                )
            }
            SubscriptionsView.FeedType.CHANNELS -> {
                // An empty channels list switches to the SUBSCRIPTIONS_EMPTY alert through the
                // router and returns without showing the divider. If router() is null, nothing
                // happens. An empty new-videos list is still submitted.
                if (feed.isEmpty()) {
                    router()?.toAlert(AlertType.SUBSCRIPTIONS_EMPTY)
                    return
                } else {
                    // The divider is shown only when a non-empty channels list arrives, and
                    // nothing here hides it again.
                    binding.fsDivider.visibility = View.VISIBLE
                    binding.fsChannelsFeed.submitList(feed)
                    presenter.setupAnalyticsScrollListener(
                        binding.fsChannelsFeed,
                        SubscriptionsView.FeedType.CHANNELS
                    )
                }
            }
        }
    }

    override fun addResultsToTheEnd(
        results: List<FeedItem>,
        feedType: SubscriptionsView.FeedType
    ) {
        when (feedType) {
            SubscriptionsView.FeedType.NEW_VIDEOS -> binding.fsNewVideosFeed.addToTheEnd(results)
            SubscriptionsView.FeedType.CHANNELS -> binding.fsChannelsFeed.addToTheEnd(results)
        }
    }

    override fun setListLoading(
        isLoading: Boolean,
        feedType: SubscriptionsView.FeedType
    ) {
        when (feedType) {
            // Only the footer of the feed named by feedType changes, so the two feeds show loading
            // independently.
            SubscriptionsView.FeedType.NEW_VIDEOS -> binding.fsNewVideosFeed.footerAdapter.isLoading =
                isLoading
            SubscriptionsView.FeedType.CHANNELS -> binding.fsChannelsFeed.footerAdapter.isLoading =
                isLoading
        }
    }

    override fun toPlayer(video: RtVideo, playlist: List<RtVideo>?) {
        // Focus is recorded before navigating, while the clicked feed still holds it.
        saveFocus()
        router()?.openPlayer(video, playlist)
    }

    override fun toShowcase(url: String) {
        saveFocus()
        router()?.toShowcase(url)
    }

    private fun saveFocus() {
        // If neither feed has focus, CHANNELS is chosen, so the next restore goes to the channels
        // feed.
        lastFocusedFeedType = when {
            binding.fsNewVideosFeed.hasFocus() -> SubscriptionsView.FeedType.NEW_VIDEOS
            binding.fsChannelsFeed.hasFocus() -> SubscriptionsView.FeedType.CHANNELS
            else -> SubscriptionsView.FeedType.CHANNELS
        }
    }

    /**
     * Does nothing outside MainActivity. Values are collected only while RESUMED, so a visibility
     * change while paused is not seen. Collection ends with the view's lifecycleScope.
     */
    private fun subscribeToPlayerVisibility() {
        (activity as? MainActivity)
            ?.observeOnMainContainerVisibility()
            ?.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.RESUMED)
            ?.onEach { isMainContainerVisible ->
                if (isMainContainerVisible) {
                    // False values are ignored, and every true value posts another restore.
                    restoreFocus()
                }
            }
            ?.launchIn(viewLifecycleOwner.lifecycleScope)
    }
}
