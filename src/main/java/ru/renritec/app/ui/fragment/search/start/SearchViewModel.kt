/*
 * Drives the search start screen: it loads a recommendations feed once at creation and pages it
 * further on request, and keeps an autocomplete list that comes from local history for short
 * queries and from a server request for longer ones. Typed text reaches updateAutocomplete only
 * after a 300 ms debounce, while a suggestion click cancels both the pending debounce and any
 * in-flight request before it reloads the list and navigates. Screen state goes out through a
 * StateFlow of SearchViewState, and extra recommendation pages go out separately through
 * eventsFlow. Whether lastSuccessAutocompleteResponse is null tells whether the shown list came
 * from the server, and both analytics and the chosen SearchSource depend on it.
 */
package ru.renritec.app.ui.fragment.search.start

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import ru.renritec.analytics.core.manager.AnalyticsManager
import ru.renritec.analytics.old.core.model.actions.AnalyticsActions
import ru.renritec.analytics.old.core.model.keys.AnalyticsKeys
import ru.renritec.app.RtApp
import ru.renritec.app.manager.analytics.AnalyticsProvider
import ru.renritec.app.manager.analytics.AnalyticsUtils
import ru.renritec.app.manager.analytics.models.TvAnalyticsEventsEnum
import ru.renritec.app.model.db.AutocompleteItem
import ru.renritec.app.ui.fragment.search.AutocompleteHistory
import ru.renritec.app.ui.fragment.search.start.analytics.SearchEventTracker
import ru.renritec.app.ui.view.feed.FeedView
import ru.renritec.authorization.AuthorizationManager
import ru.renritec.multiplatform.core.analytics.screentracker.AnalyticsScreenHolder
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.multiplatform.core.utils.coroutines.events.SingleEventSender
import ru.renritec.multiplatform.shared.analytics.listtracker.attachRenritecAnalyticsListTracker
import ru.renritec.multiplatform.shared.analytics.listtracker.api.AnalyticsListSourceResolver
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient
import ru.renritec.rutubeapi.network.endpoint.Endpoint
import ru.renritec.rutubeapi.network.executor.AbstractRequestListener
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubeapi.network.request.feed.RtFeedSource
import ru.renritec.rutubeapi.network.request.search.RtSearchAutocompleteRequest
import ru.renritec.rutubeapi.network.request.search.RtSearchAutocompleteResponse
import ru.renritec.rutubeapi.network.rtvideo.RtVideo
import ru.renritec.rutubecore.config.AppConfig
import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.network.source.NonInlineSourceLoader
import ru.renritec.rutubecore.network.tab.main.DefaultTabLoaderExt

class SearchViewModel(
    private val router: SearchRouter,
    private val endpoint: Endpoint,
    private val networkExecutor: RtNetworkExecutor,
    private val networkClient: NetworkClient,
    private val analyticsProvider: AnalyticsProvider,
    private val authorizationManager: AuthorizationManager,
    private val searchEventTracker: SearchEventTracker,
    private val appConfig: AppConfig,
    private val renritecHostProvider: RenritecHostProvider,
    private val analyticsManager: AnalyticsManager,
    private val analyticsListSourceResolver: AnalyticsListSourceResolver,
    private val analyticsScreenHolder: AnalyticsScreenHolder,
) : ViewModel() {

    /**
     * Set only in onSuccess and cleared at the start of every updateAutocomplete, so non-null
     * means the list on screen came from the server; click handling must read it before it calls
     * updateAutocomplete again.
     */
    private var lastSuccessAutocompleteResponse: RtSearchAutocompleteResponse? = null
    /**
     * Id returned by networkExecutor.execute for the in-flight autocomplete request, kept so
     * cancelAutocompleteRequest can stop it; onAfterRequest resets it to null.
     */
    private var autocompleteRequestId: Long? = null
    /**
     * Holds the pending delayed updateAutocomplete; each new keystroke cancels the previous one,
     * so only the last text typed within the delay reaches the network.
     */
    private var debounceJob: Job? = null

    private val eventChannel = SingleEventSender<SearchEvent>()

    private val viewStateFlow = MutableStateFlow(SearchViewState())

    private val currentViewState: SearchViewState
        get() = viewStateFlow.value

    /**
     * Base endpoint URL plus a fixed tag path; it is the feed source for the recommendations and
     * also the list identifier passed to the analytics list tracker.
     */
    private val recommendationsUrl = endpoint.getUrl() + "tags/video/6692/"

    /**
     * Built on first access, which happens in init through getRecommendations, so the same loader
     * and its paging position serve both the first page and every later onLoadMoreRecommendations
     * call.
     */
    private val recommendationsTabLoader by lazy {
        DefaultTabLoaderExt(
            NonInlineSourceLoader(
                RtFeedSource(url = recommendationsUrl),
                networkExecutor,
                networkClient,
                authorizationManager,
                renritecHostProvider,
                null,
                style = RtApp.component.cellStyleProvider.videoFeedInline()
            ),
            networkExecutor,
            networkClient,
            authorizationManager,
            renritecHostProvider
        )
    }

    /**
     * asStateFlow gives the UI a read-only view; only this class writes through setViewState.
     */
    val viewState: StateFlow<SearchViewState>
        get() = viewStateFlow.asStateFlow()
    val eventsFlow: Flow<SearchEvent>
        get() = eventChannel.observe()

    var lastSearchQuery: String = ""
    var videoWasClickedNumber: Int = INVALID_NUMBER

    /**
     * Recommendations start loading first; the empty query is shorter than
     * MIN_AUTOCOMPLETE_LENGTH, so the autocomplete list is filled from history without any
     * request.
     */
    init {
        getRecommendations()
        updateAutocomplete(query = "")
    }

    /**
     * Replaces the whole state; callers build the value from currentViewState.copy, so reading and
     * writing are two separate steps rather than one atomic update.
     */
    private fun setViewState(value: SearchViewState) {
        viewStateFlow.update { value }
    }

    /**
     * stopAndClear resets the loader before the first page, and the result replaces the
     * recommendations in state, with a null result stored as an empty list.
     */
    private fun getRecommendations() {
        recommendationsTabLoader.stopAndClear()
        recommendationsTabLoader.loadMoreItems { items ->
            setViewState(currentViewState.copy(recommendations = items ?: emptyList()))
        }
    }

    /**
     * Later pages are not merged into the state; they are sent as AddRecommendationsEvent for the
     * UI to append. isMoreLoading goes back to false on every callback, even when the page is null
     * or empty and no event is sent.
     */
    fun onLoadMoreRecommendations() {
        setViewState(currentViewState.copy(isMoreLoading = true))
        recommendationsTabLoader.loadMoreItems { items ->
            setViewState(currentViewState.copy(isMoreLoading = false))
            if (!items.isNullOrEmpty()) {
                eventChannel.send(SearchEvent.AddRecommendationsEvent(items))
            }
        }
    }

    fun onTextChanged(text: String) {
        // The query is stored at once even though the autocomplete update waits for the debounce,
        // so analytics and intents see the latest text.
        lastSearchQuery = text
        emitSearchTextWithDebounce(text)
    }

    fun onAutocompleteClick(text: String) {
        // Drops any pending server response or debounced update so it cannot replace the list
        // after the click.
        debounceJob?.cancel()
        cancelAutocompleteRequest()

        // Runs after the cancellations, so a blank click still stops pending updates but leaves
        // the list as it was and does not navigate.
        if (text.isBlank())
            return

        // Must be read before updateAutocomplete below resets the response to null; otherwise
        // every click would count as RECENT_HISTORY.
        val source = if (lastSuccessAutocompleteResponse != null) {
            SearchSource.SUGGESTION
        } else {
            SearchSource.RECENT_HISTORY
        }
        sendAutocompleteClickEvent(text)

        // Shows autocomplete for the chosen text: with two or more characters this starts a fresh
        // server request, otherwise it filters history.
        updateAutocomplete(query = text)

        lastSearchQuery = text

        toSearchResults(query = text, searchSource = source)
    }

    /**
     * Clears both the list on screen and the stored history; isAutocompleteFromCache is set to
     * true, matching the history branch of updateAutocomplete.
     */
    fun clearSuggestions() {
        sendClearRecentEvent()
        setViewState(currentViewState.copy(autocompleteResults = emptyList(), isAutocompleteFromCache = true))
        AutocompleteHistory.clear()
    }

    private fun cancelAutocompleteRequest() {
        autocompleteRequestId?.also { networkExecutor.cancelRequest(it) }
    }

    /**
     * Cancels any older request first so its response cannot overwrite the list for the new query.
     * Example: "a" has length 1, below 2, so it lists history entries tagged HISTORY; "ab" has
     * length 2 and goes to the server.
     */
    private fun updateAutocomplete(query: String) {
        cancelAutocompleteRequest()

        lastSuccessAutocompleteResponse = null

        if (query.length < MIN_AUTOCOMPLETE_LENGTH) {
            val autocompleteItems = AutocompleteHistory.getHistory(query)
                .map {
                    AutocompleteItem(
                        text = it,
                        source = AutocompleteItem.SOURCE.HISTORY
                    )
                }

            // The show-recent analytics event fires only when history produced at least one item.
            if (autocompleteItems.isNotEmpty()) {
                sendShowRecentEvent()
            }

            setViewState(
                currentViewState.copy(
                    autocompleteResults = autocompleteItems,
                    isAutocompleteFromCache = true
                )
            )

            return
        }

        // A response with null results gives an empty list; the show event fires only for a
        // non-empty one, but the state is replaced either way.
        autocompleteRequestId =
            networkExecutor.execute(
                RtSearchAutocompleteRequest(query),
                object : AbstractRequestListener<RtSearchAutocompleteResponse>() {
                    override fun onSuccess(response: RtSearchAutocompleteResponse) {
                        lastSuccessAutocompleteResponse = response

                        val autocompleteItems = response.results
                            ?.map { AutocompleteItem(it) }
                            .orEmpty()

                        if (autocompleteItems.isNotEmpty()) {
                            sendShowRecommendationEvent(query = query)
                        }

                        setViewState(
                            currentViewState.copy(
                                autocompleteResults = autocompleteItems,
                                isAutocompleteFromCache = false
                            )
                        )
                    }

                    // Clears the id once the request ends, so a later cancelAutocompleteRequest
                    // does not target a finished request.
                    override fun onAfterRequest(rawResponse: RtSearchAutocompleteResponse?) {
                        autocompleteRequestId = null
                    }
                },
            )
    }

    /**
     * onTextChanged stores the query and schedules a debounced autocomplete update, and the
     * navigation with source INTENT then happens at once without waiting for it.
     */
    fun openSearchFromIntent(searchQuery: String) {
        if (searchQuery.isBlank())
            return

        onTextChanged(searchQuery)

        toSearchResults(
            query = searchQuery,
            searchSource = SearchSource.INTENT
        )
    }

    /**
     * Does nothing unless the item is a DefaultFeedItem that converts to an RtVideo. The payload
     * becomes the playlist only when it is a list, and items that fail to convert are dropped. The
     * play event is sent before lastSearchQuery is cleared, so it still carries the query.
     */
    fun onResourceClick(item: FeedItem?, payload: Any?, position: Int) {
        (item as? DefaultFeedItem)
            ?.also { feedItem ->
                feedItem.toRtVideo(endpoint.getUrl())?.also { video ->
                    val playlistVideos =
                        (payload as? List<DefaultFeedItem>)
                            ?.mapNotNull { it.toRtVideo(endpoint.getUrl()) }

                    sendPlayVideoEvent(feedItem, video, position)
                    lastSearchQuery = ""
                    router.openPlayer(video, playlistVideos)
                }
            }
    }

    fun toSearchResults(query: String, searchSource: SearchSource) {
        router.toSearchResults(query = query, searchSource = searchSource)
    }

    // аналитика

    /**
     * Аналитика списков
     */
    fun setupAnalyticsScrollListener(feedRecycler: FeedView) {
        // The screen name is read once, when the tracker is attached, and the recommendations URL
        // identifies the list.
        feedRecycler.attachRenritecAnalyticsListTracker(
            recommendationsUrl,
            null,
            -1,
            null,
            null,
            analyticsScreenHolder.currentScreenName,
            true,
            analyticsManager,
            feedRecycler.analyticsListItemInfoProvider,
            analyticsListSourceResolver,
            null,
        )
    }

    fun sendSearchClickEvent(text: String) {
        analyticsProvider.sendEvent(
            TvAnalyticsEventsEnum.SEARCH,
            mapOf(
                AnalyticsKeys.ACTION to AnalyticsActions.CLICK_SEARCH,
                AnalyticsKeys.SCREEN_NAME to "Поиск",
                AnalyticsKeys.SEARCH_WORD to text
            )
        )
    }

    fun sendScreenShowAnalyticsEvent() {
        analyticsProvider.sendEvent(
            TvAnalyticsEventsEnum.SCREEN_SHOW,
            mapOf(
                AnalyticsKeys.ACTION to AnalyticsActions.SHOW,
                AnalyticsKeys.SCREEN_NAME to "Поиск"
            )
        )
        searchEventTracker.onScreenShown()
    }

    private fun sendShowRecommendationEvent(query: String) {
        analyticsProvider.sendEvent(
            TvAnalyticsEventsEnum.SEARCH_RECOMMENDATION,
            mapOf(
                AnalyticsKeys.ACTION to AnalyticsActions.SHOW,
                AnalyticsKeys.SCREEN_NAME to "Поиск",
                AnalyticsKeys.SEARCH_WORD to query,
            )
        )
    }

    private fun sendAutocompleteClickEvent(query: String) {
        // Uses the same null check as the source choice in onAutocompleteClick, so the event type
        // and the SearchSource always agree.
        val taee = if (lastSuccessAutocompleteResponse == null)
            TvAnalyticsEventsEnum.SEARCH_RECENT
        else
            TvAnalyticsEventsEnum.SEARCH_RECOMMENDATION

        analyticsProvider.sendEvent(taee, mapOf(
            AnalyticsKeys.ACTION to AnalyticsActions.CLICK,
            AnalyticsKeys.SCREEN_NAME to "Поиск",
            AnalyticsKeys.SEARCH_WORD to query,
        ))
        if (lastSuccessAutocompleteResponse == null) {
            searchEventTracker.onRecentHistoryClick()
        } else {
            searchEventTracker.onSuggestionClick()
        }
    }

    private fun sendShowRecentEvent() {
        analyticsProvider.sendEvent(
            TvAnalyticsEventsEnum.SEARCH_RECENT,
            mapOf(
                AnalyticsKeys.ACTION to AnalyticsActions.SHOW,
                AnalyticsKeys.SCREEN_NAME to "Поиск",
            )
        )
    }

    private fun sendClearRecentEvent() {
        analyticsProvider.sendEvent(
            TvAnalyticsEventsEnum.SEARCH_RECENT,
            mapOf(
                AnalyticsKeys.ACTION to AnalyticsActions.CLICK_CLEAR_BUTTON,
                AnalyticsKeys.SCREEN_NAME to "Поиск",
            )
        )
        searchEventTracker.onClearHistoryClick()
    }

    private fun sendPlayVideoEvent(feedItem: DefaultFeedItem, video: RtVideo, position: Int) {
        analyticsProvider.sendEvent(
            TvAnalyticsEventsEnum.PLAY_VIDEO,
            mapOf(
                AnalyticsKeys.ACTION to AnalyticsActions.CLICK,
                AnalyticsKeys.SCREEN_NAME to "Поиск",
                AnalyticsKeys.LIST_POSITION to position,
                AnalyticsKeys.VIDEO_ID to video.videoHash,
                AnalyticsKeys.LIST_NAME to feedItem.feedSource?.name,
                AnalyticsKeys.CHANNEL_ID to feedItem.resource.author?.id,
                AnalyticsKeys.CHANNEL_NAME to feedItem.resource.author?.name,
                AnalyticsKeys.STREAM to AnalyticsUtils.isStream(feedItem.resource),
                AnalyticsKeys.SEARCH_WORD to lastSearchQuery,
            )
        )
    }

    fun sendStartVoiceSearchEvent() {
        analyticsProvider.sendEvent(
            TvAnalyticsEventsEnum.SEARCH,
            mapOf(
                AnalyticsKeys.ACTION to AnalyticsActions.CLICK_VOICE_SEARCH,
                AnalyticsKeys.SCREEN_NAME to "Поиск"
            )
        )
    }

    fun sendStopVoiceSearchEvent() {
        analyticsProvider.sendEvent(
            TvAnalyticsEventsEnum.SEARCH,
            mapOf(
                AnalyticsKeys.ACTION to AnalyticsActions.CLICK_VOICE_SEARCH_STOP,
                AnalyticsKeys.SCREEN_NAME to "Поиск"
            )
        )
    }

    fun sendVoiceSearchErrorEvent(errorName: String) {
        analyticsProvider.sendEvent(
            TvAnalyticsEventsEnum.ERROR,
            mapOf(
                AnalyticsKeys.ACTION to AnalyticsActions.SEARCH_VOICE,
                AnalyticsKeys.ERROR_NAME to errorName,
                AnalyticsKeys.SCREEN_NAME to "Поиск"
            )
        )
    }

    /**
     * The request and the loader are outside viewModelScope and must be stopped here; the debounce
     * job ends with viewModelScope when the view model is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        cancelAutocompleteRequest()
        recommendationsTabLoader.stopAndClear()
    }

    /**
     * Example: typing "c", "ca", "cat" within 300 ms cancels the first two jobs, so only "cat"
     * runs updateAutocomplete.
     */
    private fun emitSearchTextWithDebounce(query: String) {
        debounceJob?.cancel()

        debounceJob = viewModelScope.launch {
            delay(TEXT_DEBOUNCE_MILLIS)
            updateAutocomplete(query)
        }
    }

    companion object {
        const val INVALID_NUMBER = -1
        /**
         * Queries with zero or one character are served from history; longer ones go to the
         * server.
         */
        private const val MIN_AUTOCOMPLETE_LENGTH = 2

        private const val TEXT_DEBOUNCE_MILLIS = 300L
    }

    /**
     * The only event is AddRecommendationsEvent, which carries one further page of recommendation
     * items for the UI to add to the feed.
     */
    sealed class SearchEvent {
        data class AddRecommendationsEvent(
            val recommendations: List<FeedItem>
        ) : SearchEvent()
    }
}
