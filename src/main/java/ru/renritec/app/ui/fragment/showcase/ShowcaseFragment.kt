/*
 * Shows a scrolling feed for a showcase URL on a TV screen. It wires the feed view's click,
 * analytics, end-of-scroll and load-more callbacks to the presenter, and draws whatever the
 * presenter pushes back through ShowcaseView. The presenter gets the view model's onContentShown,
 * while the view model's factory reads url, showcase and tab from the presenter lazily, so each
 * resolves the other only on first use. Binding and the analytics data observer live only between
 * onCreateView and onDestroyView. After each full feed, the URL argument decides whether an
 * empty-state alert opens or focus moves into the list.
 */
package ru.renritec.app.ui.fragment.showcase

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.placeholder
import coil3.request.target
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.renritec.app.MainActivity
import ru.renritec.app.R
import ru.renritec.app.databinding.FragmentShowcaseBinding
import ru.renritec.app.ui.fragment.alert.AlertType
import ru.renritec.app.ui.fragment.base.OnPlayerCloseListener
import ru.renritec.app.ui.fragment.base.TvBaseFragment
import ru.renritec.app.ui.view.feed.TvBannerOverlapDecoration
import ru.renritec.core.permissions.RequestPermissionLauncherDelegate
import ru.renritec.core.permissions.createPermissionLauncherDelegate
import ru.renritec.multiplatform.core.analytics.screentracker.AnalyticsScreen
import ru.renritec.rutubeapi.network.rtvideo.RtVideo
import ru.renritec.rutubecore.model.feeditems.FeedItem

class ShowcaseFragment : TvBaseFragment(), ShowcaseView, OnPlayerCloseListener {
    @InjectPresenter
    lateinit var presenter: ShowcasePresenter

    /**
     * Non-null only between onCreateView and onDestroyView; every UI method uses safe calls, so
     * presenter callbacks that arrive without a view do nothing.
     */
    private var binding: FragmentShowcaseBinding? = null
    /**
     * Set only by createDataObserverForAnalytics, and unregistered by showFeed before a new list
     * is submitted.
     */
    private var adapterDataObserver: RecyclerView.AdapterDataObserver? = null

    /**
     * Lazy, so viewModelStore and the creation extras are read only when viewModel is first
     * accessed, not while the fragment is being constructed.
     */
    private val ownerLazy = lazy(LazyThreadSafetyMode.NONE) { this }
    private val viewModel: ShowcaseViewModel by createViewModelLazy(
        ShowcaseViewModel::class,
        { ownerLazy.value.viewModelStore },
        { ownerLazy.value.defaultViewModelCreationExtras },
        {
            // The lambdas read presenter properties when the view model asks for them, so the
            // factory itself does not need those values to exist yet.
            ShowcaseViewModel.Factory(
                { presenter.showcaseUrl },
                { presenter.currentShowcase },
                { presenter.currentTab },
            )
        }
    )

    val requestPermissionLauncher: RequestPermissionLauncherDelegate = createPermissionLauncherDelegate()

    /**
     * Loads link into the background view through the shared Coil image loader, adding a
     * placeholder only when a resource is given; nothing is requested while the view is gone.
     */
    override fun setBackground(link: String?, placeholderRes: Int?) {
        binding?.maBackground?.let {
            val shimmerBg = if (placeholderRes != null) {
                ImageRequest
                    .Builder(it.context)
                    .data(link)
                    .target(it)
                    .placeholder(placeholderRes)
                    .build()
            } else {
                ImageRequest
                    .Builder(it.context)
                    .data(link)
                    .target(it)
                    .build()
            }
            SingletonImageLoader.get(it.context).enqueue(shimmerBg)
        }
    }

    /**
     * Reads the arguments written by instance, and either may be null. Passing
     * viewModel::onContentShown creates the view model here.
     */
    @ProvidePresenter
    fun providePresenter(): ShowcasePresenter {
        val url = arguments?.getString(URL_ARG)
        val catalogCategoryId = arguments?.getString(CATALOG_CATEGORY_ID_ARG)
        return ShowcasePresenter(url, catalogCategoryId, viewModel::onContentShown)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_showcase, container, false).also {
            binding = FragmentShowcaseBinding.bind(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.maFeed?.apply {
            addItemDecoration(TvBannerOverlapDecoration())
            setClickListener { clickedItem, analyticsInfo, position ->
                presenter.onFeedItemClicked(clickedItem, analyticsInfo, position)
            }
            setAnalyticsListener { event, params ->
                presenter.sendAnalyticsEvent(event, params)
            }
            setOnEndScrollListener {
                presenter.onFeedScrolledToEnd()
            }
            loadMoreListener = {
                presenter.onLoadMore()
            }
        }
        // Added on every view creation and removed in onDestroyView, so the view model observes
        // the fragment lifecycle only while a view exists.
        lifecycle.addObserver(viewModel)
        subscribeToPlayerVisibility()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        lifecycle.removeObserver(viewModel)
        adapterDataObserver = null
        binding = null
    }

    override fun showFeed(feed: List<FeedItem>) {
        binding?.apply {
            // Drops the previous analytics observer so that afterShowFeed can register a fresh one
            // against the new list.
            adapterDataObserver?.let {
                maFeed.adapter.unregisterAdapterDataObserver(it)
                adapterDataObserver = null
            }
            maProgress.visibility = View.GONE
            maFeed.footerAdapter.isScrollUpButtonVisible = false
            maFeed.submitList(feed)
            presenter.toggleAnalyticsScrollListener(maFeed)
        }
        // Runs even when the binding is null, so the empty-state alerts still open.
        afterShowFeed(feed.isEmpty())
    }

    override fun addResultsToTheEnd(results: List<FeedItem>) {
        binding?.maFeed?.addToTheEnd(results)
    }

    override fun setListLoading(isLoading: Boolean) {
        binding?.maFeed?.footerAdapter?.isLoading = isLoading
    }

    override fun showScrollUpButton() {
        binding?.maFeed?.apply {
            // The button appears only with at least five headers; with four, nothing changes.
            if (headersCount >= 5) {
                footerAdapter.isScrollUpButtonVisible = true
            }
        }
    }

    override fun toPlayer(video: RtVideo, playlist: List<RtVideo>?, playlistId: String?) {
        router()?.openPlayer(video, playlist, playlistId)
    }

    override fun toShowcase(url: String, catalogCategoryId: String?) {
        router()?.toShowcase(url, catalogCategoryId)
    }

    override fun setCurrentVisibleFragment() {
        router()?.setLastFragmentScreenParams()
    }

    /**
     * Re-sends the screen-show analytics event each time the player closes over this screen.
     */
    override fun onPlayerClosed() {
        presenter.sendScreenShowAnalyticsEvent()
    }

    override fun toFullscreenAlert(alertType: AlertType) {
        router()?.toFullscreenAlert(alertType)
    }

    override fun toPlaylist(playlistId: String) {
        router()?.toPlaylist(playlistId)
    }

    private fun subscribeToPlayerVisibility() {
        // Subscribes only when hosted by MainActivity. Collection runs while the view lifecycle is
        // at least RESUMED, and each time the main container becomes visible the selection is
        // restored on the next pass of the message loop, skipped if the fragment is no longer
        // resumed.
        val mainActivity = activity as? MainActivity ?: return
        mainActivity.observeOnMainContainerVisibility()
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.RESUMED)
            .onEach { isMainContainerVisible ->
                if (isMainContainerVisible) {
                    view?.postDelayed({
                        try {
                            binding?.maFeed?.takeIf { isResumed }?.restoreViewSelection()
                        } catch (_: Exception) {
                            // do nothing
                        }
                    }, 0L)
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    override fun restoreViewSelection() {
        // Zero delay defers the restore until after pending layout work; exceptions from the feed
        // are swallowed.
        view?.postDelayed({
            try {
                binding?.maFeed?.restoreViewSelection()
            } catch (_: Exception) {
                // do nothing
            }
        }, 0L)
    }

    /**
     * Matches by substring, and history is checked first. Example: a URL containing
     * "video/history" with an empty feed opens HISTORY_EMPTY and returns before the analytics
     * check. A non-empty feed focuses adapter position 1 after 300 ms. The watch-later and
     * favourites keys only raise alerts when the feed is empty.
     */
    private fun afterShowFeed(feedIsEmpty: Boolean) {
        var urlParam = arguments?.getString(URL_ARG) ?: ""
        if (urlParam.contains(HISTORY_KEY)) {
            if (feedIsEmpty) {
                router()?.toAlert(AlertType.HISTORY_EMPTY)
                return
            } else {
                binding?.maFeed?.apply {
                    val focusRunnable = object : Runnable {
                        override fun run() {
                            try {
                                // Does nothing if the holder at position 1 is not laid out yet.
                                binding?.maFeed?.findViewHolderForAdapterPosition(1)
                                    ?.itemView?.requestFocus()
                            } catch (_: Exception) {
                                // do nothing
                            }
                        }
                    }
                    postDelayed(focusRunnable, FEED_REQUEST_FOCUS_DELAY)
                    // When the feed leaves the window, cancels the pending focus runnable and
                    // removes this listener, so it fires at most once.
                    addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                        override fun onViewAttachedToWindow(v: View) = Unit

                        override fun onViewDetachedFromWindow(v: View) {
                            removeOnAttachStateChangeListener(this)
                            v.removeCallbacks(focusRunnable)
                        }
                    })
                }
            }
        } else if (urlParam.contains(WATCH_LATER_KEY)) {
            if (feedIsEmpty) {
                router()?.toAlert(AlertType.WATCH_LATER_EMPTY)
            }
        } else if (urlParam.contains(FAVOURITES_KEY) && feedIsEmpty) {
            router()?.toAlert(AlertType.PLAYLISTS_EMPTY)
        }
        // Registers only on channel video screens and only when no observer is held, so repeated
        // showFeed calls do not stack observers.
        if (presenter.analyticsScreenHolder.currentScreen is AnalyticsScreen.Channel.Video && adapterDataObserver == null) {
            createDataObserverForAnalytics()
        }
    }

    private fun createDataObserverForAnalytics() {
        binding?.maFeed?.apply {
            val newFeedObserver = object : RecyclerView.AdapterDataObserver() {
                // On each insertion, after layout, re-toggles the scroll analytics listener only
                // if the item at position 2 is already laid out.
                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                    postDelayed({
                        try {
                            layoutManager?.findViewByPosition(MINIMAL_CHANNEL_CONTENT_POS)?.let {
                                presenter.toggleAnalyticsScrollListener(this@apply)
                            }
                        } catch (_: Exception) {
                            // do nothing
                        }
                    }, 0L)
                }
            }
            adapter.registerAdapterDataObserver(newFeedObserver)
            adapterDataObserver = newFeedObserver
        }
    }

    companion object {
        /**
         * Public, unlike the other keys; instance writes it together with the category id.
         */
        const val URL_ARG = "url"
        private const val CATALOG_CATEGORY_ID_ARG = "catalog_category_id"
        private const val HISTORY_KEY = "video/history"
        private const val WATCH_LATER_KEY = "playlist/future"
        private const val FAVOURITES_KEY = "metainfo/playlist/favorite"


        /**
         * In milliseconds, as postDelayed expects.
         */
        private const val FEED_REQUEST_FOCUS_DELAY: Long = 300
        private const val MINIMAL_CHANNEL_CONTENT_POS = 2

        /**
         * Null values are stored as they are, so providePresenter later reads null for them.
         */
        fun instance(url: String?, catalogCategoryId: String?) =
            ShowcaseFragment().apply {
                arguments = bundleOf(
                    URL_ARG to url,
                    CATALOG_CATEGORY_ID_ARG to catalogCategoryId
                )
            }
    }
}
