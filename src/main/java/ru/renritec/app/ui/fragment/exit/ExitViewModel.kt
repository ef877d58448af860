/*
 * Loads one page of a recommended-video feed when created, puts a header item in front of it and
 * publishes the list through viewState. Taps on feed items become player navigation through
 * Router, with analytics sent first. Button clicks, back presses and lifecycle events send
 * analytics and close the screen. The loaded list lives only in _viewState, which starts empty and
 * is replaced once the page arrives.
 */
package ru.renritec.app.ui.fragment.exit

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import ru.renritec.app.RtApp
import ru.renritec.app.ui.Router
import ru.renritec.app.ui.fragment.exit.analytics.ExitAnalyticsEventTracker
import ru.renritec.app.ui.fragment.exit.analytics.ExitEventTracker
import ru.renritec.authorization.AuthorizationManager
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient
import ru.renritec.rutubeapi.network.endpoint.Endpoint
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubeapi.network.request.feed.RtFeedSource
import ru.renritec.rutubeapi.network.rtvideo.RtVideo
import ru.renritec.rutubecore.config.AppConfig
import ru.renritec.rutubecore.model.feeditems.DecoratorFeedItem
import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.network.source.BaseSourceLoader
import ru.renritec.rutubecore.network.source.InlineSourceLoader

class ExitViewModel(
    private val router: Router,
    private val appConfig: AppConfig,
    private val endpoint: Endpoint,
    private val networkExecutor: RtNetworkExecutor,
    private val networkClient: NetworkClient,
    private val authorizationManager: AuthorizationManager,
    private val exitAnalyticsEventTracker: ExitAnalyticsEventTracker,
    private val exitNewAnalyticsEventTracker: ExitEventTracker,
    private val renritecHostProvider: RenritecHostProvider
) : ViewModel(), LifecycleEventObserver {

    /**
     * Starts as an empty list, so collectors see nothing until the first page has loaded.
     */
    private val _viewState: MutableStateFlow<List<FeedItem>> = MutableStateFlow(emptyList())
    private var currentViewState: List<FeedItem>
        get() = _viewState.value
        set(value) {
            _viewState.value = value
        }
    val viewState: StateFlow<List<FeedItem>> get() = _viewState.asStateFlow()

    init {
        // Loading starts in the constructor, so it happens once per view model instance and not
        // again when the fragment view is recreated.
        loadData()
    }

    private fun loadData() {
        viewModelScope.launch {
            val endpointUrl = endpoint.getUrl()
            // The prefix is joined to the endpoint URL with no slash in between.
            val recommendedPath = "${endpointUrl}${RECOMMENDED_PATH_PREFIX}"
            // Only the path argument and the final flag are set. All other source fields stay
            // null.
            val loadSource = RtFeedSource(null, null, null, null, recommendedPath, null, null, true)

            loader = InlineSourceLoader(
                source = loadSource,
                executor = networkExecutor,
                networkClient = networkClient,
                auth = authorizationManager,
                renritecHostProvider = renritecHostProvider
            )

            // The loader is a mutable property and cannot be smart-cast, so it is copied to a
            // local val first.
            val sourceLoader: BaseSourceLoader = loader ?: return@launch
            sourceLoader.loadNextPage { response ->
                if (response != null) {
                    // The response is copied into a mutable list so the header can be inserted
                    // before publishing.
                    val loadedItems = response.toMutableList()
                    // This inserts at index 0. For example, 10 loaded items become 11, with the
                    // header first.
                    hardcodeForgotToWatchHeader(loadedItems)
                    currentViewState = loadedItems
                }
            }
        }
    }

    private fun hardcodeForgotToWatchHeader(items: MutableList<FeedItem>) {
        // The header takes its style from the app-wide RtApp component, not from a constructor
        // dependency.
        items.add(
            0, DecoratorFeedItem(
                feedSource = RtFeedSource(name = FORGOT_TO_WATCH_HEADER_TITLE),
                cellStyle = RtApp.component.cellStyleProvider.header(),
                position = 0
            )
        )
    }

    fun onFeedItemClicked(feedItem: FeedItem, payload: Any? = null) {
        // Taps on any item that is not a DefaultFeedItem are ignored.
        if (feedItem is DefaultFeedItem) {
            tryOpenVideo(feedItem, payload)
        }
    }

    fun toPlayer(video: RtVideo, playlist: List<RtVideo>?) {
        exitAnalyticsEventTracker.sendPlayVideoEvent(video, playlist)

        // The exit screen is closed before the player opens. The play analytics event has already
        // been sent.
        router.closeFullScreenFragment()
        router.openPlayer(video, playlist)
    }

    /**
     * Returns false when the item cannot be converted to an RtVideo or the result fails isValid().
     * In that case nothing is sent and nothing opens.
     */
    private fun tryOpenVideo(feedItem: DefaultFeedItem, payload: Any?): Boolean {
        val baseUrl = endpoint.getUrl()
        feedItem.toRtVideo(baseUrl)
            ?.takeIf { it.isValid() }
            ?.let {
                // The payload counts as a playlist only if it is a List. Entries that are not
                // DefaultFeedItem, or that convert to null, are dropped. Any other payload gives a
                // null playlist.
                val playlist: ArrayList<RtVideo>? = (payload as? List<*>)
                    ?.filterIsInstance<DefaultFeedItem>()
                    ?.mapNotNullTo(ArrayList<RtVideo>()) { item -> item.toRtVideo(baseUrl) }
                toPlayer(it, playlist)
            } ?: return false
        return true
    }

    /**
     * Only analytics are sent here. The fragment finishes the activity itself.
     */
    fun onLeaveButtonClicked() {
        exitAnalyticsEventTracker.sendLeaveButtonClickEvent()
        exitNewAnalyticsEventTracker.onLeaveClick()
    }

    fun onStayButtonClicked() {
        exitAnalyticsEventTracker.sendStayButtonClickEvent()
        exitNewAnalyticsEventTracker.onStayClick()
        router.closeFullScreenFragment()
    }

    /**
     * Unlike the stay button, back sends no analytics before closing.
     */
    fun onBackPressed() {
        router.closeFullScreenFragment()
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // ON_START and ON_RESUME send analytics. Every other event is ignored.
        when (event) {
            Lifecycle.Event.ON_START -> {
                exitAnalyticsEventTracker.sendSetCurrentScreenAnalyticsEvent()
            }
            Lifecycle.Event.ON_RESUME -> {
                exitAnalyticsEventTracker.sendScreenShowAnalyticsEvent()
                exitNewAnalyticsEventTracker.onScreenShown()
            }
            else -> Unit
        }
    }

    /**
     * Stays null until the loading coroutine creates it, then holds the loader for the one page
     * requested.
     */
    private var loader: InlineSourceLoader? = null

    companion object {
        /**
         * Title of the header item placed above the loaded feed.
         */
        private const val FORGOT_TO_WATCH_HEADER_TITLE = "Больше интересного"
        private const val RECOMMENDED_PATH_PREFIX = "tags/video/5989/?sort=tagged_d"
    }
}
