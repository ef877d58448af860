/*
 * Runs one combined search for a fixed query as soon as the ViewModel is created, exposes the
 * loading flag and results through a StateFlow, and turns clicks on results into one-shot
 * navigation events. On creation, getSearchResults builds two feed sources, one for channels and
 * one for videos, with the encoded query and loads them through DefaultTabLoaderExt. Its callback
 * drops empty sections, sends "show" analytics for each section and then publishes the results.
 * onFeedItemClicked decides whether an item opens a showcase or the player, logs the click and
 * emits a SearchResultEvent. The section names given to the feed sources are also used to find
 * those sections again for analytics, so they must stay identical in both places.
 */
package ru.renritec.app.ui.fragment.search.results

import androidx.lifecycle.ViewModel
import java.net.URLEncoder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import ru.renritec.analytics.old.core.model.actions.AnalyticsActions
import ru.renritec.analytics.old.core.model.keys.AnalyticsKeys
import ru.renritec.app.manager.analytics.AnalyticsProvider
import ru.renritec.app.manager.analytics.models.TvAnalyticsEventsEnum
import ru.renritec.app.network.getFeedUrl
import ru.renritec.app.ui.fragment.search.AutocompleteHistory
import ru.renritec.app.ui.fragment.search.results.analytics.SearchResultsEventTracker
import ru.renritec.app.ui.fragment.search.start.SearchSource
import ru.renritec.app.utils.checkForFeed
import ru.renritec.authorization.AuthorizationManager
import ru.renritec.core.utils.isCyrillic
import ru.renritec.core.utils.isInTransliterationWhiteList
import ru.renritec.core.utils.isLatin
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.multiplatform.core.utils.coroutines.events.SingleEventSender
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubeapi.network.request.feed.RtFeedSource
import ru.renritec.rutubeapi.network.rtvideo.RtVideo
import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.model.feeditems.InlineFeedItem
import ru.renritec.rutubecore.network.tab.main.DefaultTabLoaderExt

class TvSearchResultsViewModel(
    private val searchQuery: String,
    private val searchSource: SearchSource,
    private val networkExecutor: RtNetworkExecutor,
    private val networkClient: NetworkClient,
    private val analyticsProvider: AnalyticsProvider,
    private val authorizationManager: AuthorizationManager,
    private val searchResultsEventTracker: SearchResultsEventTracker,
    private val renritecHostProvider: RenritecHostProvider,
) : ViewModel() {

    /**
     * Navigation goes through a single-event sender rather than the state flow, so a screen that
     * collects again does not receive an old navigation again.
     */
    private val eventChannel = SingleEventSender<SearchResultEvent>()

    /**
     * Must be declared before the init block: property initializers and init run in source order,
     * and getSearchResults reads currentViewState straight away.
     */
    private val viewStateFlow = MutableStateFlow(resolveInitialState())

    init {
        getSearchResults()
    }

    val eventsFlow: Flow<SearchResultEvent> get() = eventChannel.observe()

    private var currentViewState: SearchResultViewState
        get() = viewStateFlow.value
        set(value) {
            viewStateFlow.value = value
        }

    val viewState: StateFlow<SearchResultViewState>
        get() = viewStateFlow.asStateFlow()

    /**
     * Called only from init, so each ViewModel searches exactly once for its constructor query.
     * Set isLoading to true before starting the request.
     */
    private fun getSearchResults() {
        currentViewState = currentViewState.copy(
            isLoading = true
        )
        // The query is recorded in autocomplete history before loading starts, independent of what
        // the request returns.
        AutocompleteHistory.addToHistory(searchQuery)

        // Form-encodes the query so it is safe in a URL parameter, e.g. "a b&c" becomes "a+b%26c".
        // Cyrillic is sent as percent-encoded UTF-8 bytes.
        val encodedSearchQueryText = URLEncoder.encode(searchQuery, "UTF-8")

        val hostWithApiPath = renritecHostProvider.hostWithApiPath
        // The channel request asks for at most 3 cards per page.
        val channelsRequestUrl =
            hostWithApiPath + "search/combined/cards/list?query=" + encodedSearchQueryText + "&per_page=3"
        val videosRequestUrl = renritecHostProvider.hostWithApiPath + "search/video/?query=" +
                encodedSearchQueryText + "&no_adult=false"

        // The names here are matched later in sendShowVideoSearchResultsEvent and
        // sendShowChannelSearchResultsEvent. Renaming one here without the other would make its
        // analytics id list empty.
        val combinedRequestSources = arrayOf(
            RtFeedSource(
                id = 0,
                orderNumber = 0,
                name = "Найденные каналы",
                url = channelsRequestUrl,
            ),
            RtFeedSource(
                id = 1,
                orderNumber = 1,
                name = "Найденные видео",
                url = videosRequestUrl,
            )
        ).toList()
        val loader = DefaultTabLoaderExt(
            loaders = combinedRequestSources,
            executor = networkExecutor,
            networkClient = networkClient,
            auth = authorizationManager,
            renritecHostProvider = renritecHostProvider,
        )
        // A null result is treated as an empty list, so the state still leaves loading. Sections
        // whose inner list is empty are removed so they are not shown.
        loader.loadMoreItems { loadedFeedItems ->
            val data = loadedFeedItems
                //избавляемся от пустых фидов
                ?.filterNot { it is InlineFeedItem && it.innerFeedItems.isEmpty() }
                ?: emptyList<FeedItem>()
            // Both show events are sent for every load, even when a section is missing, in which
            // case its id list is empty.
            sendShowVideoSearchResultsEvent(data)
            sendShowChannelSearchResultsEvent(data)
            // The phrase passed to the tracker is the masked form from
            // filterSearchQueryForAnalytics, not the raw query.
            searchResultsEventTracker.onSuccessSearch(
                searchSource = searchSource,
                searchPhrase = filterSearchQueryForAnalytics()
            )
            // isLoading is cleared only here, so the screen stays in the loading state until the
            // loader calls back.
            currentViewState = currentViewState.copy(
                isLoading = false,
                results = data,
            )
        }
    }

    /**
     * Collects suitableVideoId from the video section's items. Items that are not DefaultFeedItem,
     * or have no such id, are skipped by mapNotNull.
     */
    private fun sendShowVideoSearchResultsEvent(data: List<FeedItem>) {
        val videoInlineFeedItem =
            data.filterIsInstance<InlineFeedItem>().find { it.feedSource?.name == "Найденные видео" }
        val videos =
            videoInlineFeedItem?.innerFeedItems?.mapNotNull { (it as? DefaultFeedItem)?.resource?.suitableVideoId }
                ?: emptyList()

        val analyticsMap = mapOf(
            AnalyticsKeys.ACTION to AnalyticsActions.SHOW,
            AnalyticsKeys.SEARCH_WORD to searchQuery,
            AnalyticsKeys.VIDEO_ID to videos,
            AnalyticsKeys.FROM to resolveOldAnalyticsSearchFrom(searchSource),
            AnalyticsKeys.USED_SUGGEST_FLG to resolveOldAnalyticsUsedSuggestionFlag(searchSource),
            AnalyticsKeys.LIST_NAME to "Найденные видео",
            AnalyticsKeys.SCREEN_NAME to "Поиск",
        )
        analyticsProvider.sendEvent(TvAnalyticsEventsEnum.SEARCH, analyticsMap)
    }

    /**
     * Same lookup as for videos, but for the channel section, taking resource.id as the channel
     * id.
     */
    private fun sendShowChannelSearchResultsEvent(data: List<FeedItem>) {
        val videoInlineFeedItem =
            data.filterIsInstance<InlineFeedItem>().find { it.feedSource?.name == "Найденные каналы" }
        val videos =
            videoInlineFeedItem?.innerFeedItems?.mapNotNull { (it as? DefaultFeedItem)?.resource?.id }
                ?: emptyList()

        val analyticsMap = mapOf(
            AnalyticsKeys.ACTION to AnalyticsActions.SHOW,
            AnalyticsKeys.SEARCH_WORD to searchQuery,
            AnalyticsKeys.CHANNEL_ID to videos,
            AnalyticsKeys.FROM to resolveOldAnalyticsSearchFrom(searchSource),
            AnalyticsKeys.USED_SUGGEST_FLG to resolveOldAnalyticsUsedSuggestionFlag(searchSource),
            AnalyticsKeys.LIST_NAME to "Найденные каналы",
            AnalyticsKeys.SCREEN_NAME to "Поиск",
        )
        analyticsProvider.sendEvent(TvAnalyticsEventsEnum.SEARCH, analyticsMap)
    }

    /**
     * Click event for a video result. position is the index passed in by the caller of
     * onFeedItemClicked.
     */
    private fun sendVideoResultClickEvent(position: Int, feedItem: DefaultFeedItem) {
        val analyticsMap = mapOf(
            AnalyticsKeys.ACTION to AnalyticsActions.CLICK,
            AnalyticsKeys.SEARCH_WORD to searchQuery,
            AnalyticsKeys.VIDEO_ID to feedItem.resource.suitableVideoId,
            AnalyticsKeys.FROM to resolveOldAnalyticsSearchFrom(searchSource),
            AnalyticsKeys.USED_SUGGEST_FLG to resolveOldAnalyticsUsedSuggestionFlag(searchSource),
            AnalyticsKeys.LIST_NAME to "Найденные видео",
            AnalyticsKeys.LIST_POSITION to position,
            AnalyticsKeys.SCREEN_NAME to "Поиск",
        )
        analyticsProvider.sendEvent(TvAnalyticsEventsEnum.SEARCH, analyticsMap)
    }

    /**
     * Click event for a channel or showcase result. It is sent whenever tryOpenShowcase succeeds.
     */
    private fun sendChannelResultClickEvent(position: Int, feedItem: DefaultFeedItem) {
        val analyticsMap = mapOf(
            AnalyticsKeys.ACTION to AnalyticsActions.CLICK,
            AnalyticsKeys.SEARCH_WORD to searchQuery,
            AnalyticsKeys.CHANNEL_ID to feedItem.resource.id,
            AnalyticsKeys.FROM to resolveOldAnalyticsSearchFrom(searchSource),
            AnalyticsKeys.USED_SUGGEST_FLG to resolveOldAnalyticsUsedSuggestionFlag(searchSource),
            AnalyticsKeys.LIST_NAME to "Найденные каналы",
            AnalyticsKeys.LIST_POSITION to position,
            AnalyticsKeys.SCREEN_NAME to "Поиск",
        )
        analyticsProvider.sendEvent(TvAnalyticsEventsEnum.SEARCH, analyticsMap)
    }

    /**
     * Only VOICE counts as "voice". Every other source, including history and suggestions, is
     * reported as "type".
     */
    private fun resolveOldAnalyticsSearchFrom(source: SearchSource) = when (source) {
        SearchSource.VOICE -> "voice"
        else -> "type"
    }

    /**
     * Flag is 1 when the query came from recent history or a suggestion, otherwise 0.
     */
    private fun resolveOldAnalyticsUsedSuggestionFlag(source: SearchSource) = when (source) {
        SearchSource.RECENT_HISTORY,
        SearchSource.SUGGESTION,
        -> 1

        else -> 0
    }

    /**
     * Only DefaultFeedItem is handled; any other item type is ignored. If checkForFeed returns
     * true, only the showcase is tried. If it returns false, only the video is tried. If it
     * returns null, the video is tried only when no showcase URL can be built. When the chosen
     * attempt fails, nothing is sent.
     */
    fun onFeedItemClicked(feedItem: FeedItem, payload: Any? = null, position: Int) {
        if (feedItem is DefaultFeedItem) {
            when (checkForFeed(feedItem, renritecHostProvider)) {
                true -> tryOpenShowcase(feedItem, payload, position)
                false -> tryOpenVideo(feedItem, payload, position)
                null -> {
                    if (!tryOpenShowcase(feedItem, payload, position)) {
                        tryOpenVideo(feedItem, payload, position)
                    }
                }
            }
        }
    }

    /**
     * Returns true only when a feed URL can be derived from the resource. In that case the channel
     * click event is logged before navigation, so a false result logs nothing.
     */
    private fun tryOpenShowcase(feedItem: DefaultFeedItem, payload: Any?, position: Int): Boolean {
        val itemUrl = feedItem.resource.getFeedUrl(renritecHostProvider.hostWithApiPath)
        return if (itemUrl != null) {
            sendChannelResultClickEvent(position, feedItem)
            eventChannel.send(SearchResultEvent.ToShowcaseEvent(itemUrl))
            true
        } else {
            false
        }
    }

    /**
     * Succeeds only when the item converts to an RtVideo that reports itself valid. A list payload
     * becomes the player playlist, with entries that fail conversion dropped. Any other payload
     * leaves the playlist null. The click is logged only on success.
     */
    private fun tryOpenVideo(feedItem: DefaultFeedItem, payload: Any?, position: Int): Boolean {
        val rtVideo = feedItem.toRtVideo(renritecHostProvider.hostWithApiPath)
        return if (rtVideo?.isValid() == true) {
            val videos = payload as? List<DefaultFeedItem>
            val availableVideos = videos?.mapNotNull {
                it.toRtVideo(
                    baseUrl = renritecHostProvider.hostWithApiPath
                )
            }
            sendVideoResultClickEvent(position, feedItem)
            eventChannel.send(SearchResultEvent.ToPlayerEvent(rtVideo, availableVideos))
            true
        } else {
            false
        }
    }

    /**
     * Sends both the general screen-show event and the tracker's own screen-shown notification.
     */
    fun sendScreenShowAnalyticsEvent() {
        analyticsProvider.sendEvent(
            TvAnalyticsEventsEnum.SCREEN_SHOW,
            mapOf(
                AnalyticsKeys.ACTION to AnalyticsActions.SHOW,
                AnalyticsKeys.SCREEN_NAME to "Поиск",
            )
        )
        searchResultsEventTracker.onScreenShown()
    }

    /**
     * Starts from the default view state, before init switches it to loading.
     */
    private fun resolveInitialState(): SearchResultViewState =
        SearchResultViewState()

    /**
     * ToPlayerEvent carries the chosen video and an optional playlist. ToShowcaseEvent carries the
     * resolved feed URL.
     */
    sealed class SearchResultEvent {
        data class ToPlayerEvent(val video: RtVideo, val playlist: List<RtVideo>?) : SearchResultEvent()
        data class ToShowcaseEvent(val showcaseUrl: String) : SearchResultEvent()
    }

    /**
     * Keeps the query length but masks characters. Cyrillic, Latin and whitelisted characters and
     * spaces stay as they are, and every other character becomes one "*".
     */
    private fun filterSearchQueryForAnalytics(): String {
        return searchQuery.map {
            when {
                it.isCyrillic() || it.isLatin() || it.isInTransliterationWhiteList() -> it.toString()
                it == ' ' -> " "
                else -> "*"
            }
        }.joinToString("")
    }
}
