/*
 * Drives a TV channel search cell, keeping all UI state in one StateFlow of ChannelSearchViewState
 * that every action replaces with a modified copy. Keyboard presses build the query text, and the
 * find key calls getSearchResults. That method builds a single-source loader for the video search
 * endpoint, keeps only non-empty inline items, reports them to the event tracker and publishes
 * them. setAuthorId should be called before searching, because the author id narrows the request
 * and is attached to every analytics event. Voice input arrives through setSearchString, which
 * marks the query source as voice.
 */
package ru.renritec.app.ui.fragment.search.channel

import java.net.URLEncoder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.renritec.app.network.tab.ChannelSearchTabsLoader
import ru.renritec.app.ui.Router
import ru.renritec.app.ui.fragment.alert.AlertType
import ru.renritec.app.ui.fragment.search.channel.analytics.ChannelSearchEventTracker
import ru.renritec.authorization.AuthorizationManager
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubeapi.network.request.feed.RtFeedContentType
import ru.renritec.rutubeapi.network.request.feed.RtFeedSource
import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.model.feeditems.InlineFeedItem
import ru.renritec.rutubecore.model.feeditems.tv.ChannelSearchFeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourcePresenter
import ru.renritec.rutubecore.ui.adapter.feed.tv.channelSearch.ChannelSearchCellView
import ru.renritec.uikit.tv.keyboard.domain.Key
import ru.renritec.uikit.tv.keyboard.utils.handleCaseMode
import ru.renritec.uikit.tv.keyboard.utils.isBackspace
import ru.renritec.uikit.tv.keyboard.utils.isClear
import ru.renritec.uikit.tv.keyboard.utils.isFind
import ru.renritec.uikit.tv.keyboard.utils.isSpaceBar

internal class ChannelSearchCellPresenter(feedItem: FeedItem) :
    BaseResourcePresenter<ChannelSearchCellView>(feedItem), KoinComponent {
    private val router: Router by inject()
    private val networkExecutor: RtNetworkExecutor by inject()
    private val networkClient: NetworkClient by inject()
    private val authorizationManager: AuthorizationManager by inject()
    private val eventTracker: ChannelSearchEventTracker by inject()
    private val renritecHostProvider: RenritecHostProvider by inject()

    /**
     * Null means the search is not limited to an author, so createTabLoader then leaves out the
     * author_ids parameter.
     */
    private var authorId: String? = null

    private val _viewState = MutableStateFlow(ChannelSearchViewState())
    val viewState: StateFlow<ChannelSearchViewState> = _viewState.asStateFlow()
    fun setAuthorId(id: String) {
        authorId = id
    }
    override fun onAttachView(view: ChannelSearchCellView) {
        val item = feedItem as? ChannelSearchFeedItem ?: return
        view.setItem(item)
    }

    fun getSearchResults(searchQuery: String) {
        _viewState.value = _viewState.value.copy(isLoading = true, searchString = searchQuery)

        val tabLoader = createTabLoader(searchQuery)
        // A null tabInfo is treated as a failed load.
        tabLoader.loadMoreItems { tabInfo ->
            if (tabInfo == null) {
                // Loading is cleared before showing the error alert, and the previous results are
                // left in place.
                _viewState.value = _viewState.value.copy(isLoading = false, searchString = searchQuery)
                router.toAlert(AlertType.GENERAL_ERROR)
            } else {
                // Only InlineFeedItem entries with at least one inner item survive and every other
                // type is dropped, so three inline items with one of them empty yield two results.
                val feedItems = tabInfo.mapNotNull { item ->
                    when (item) {
                        is InlineFeedItem -> if (item.innerFeedItems.isNotEmpty()) item else null
                        else -> null
                    }
                }
                // searchFrom is read when the callback runs, so it reflects whichever input,
                // keyboard or voice, last set the query.
                eventTracker.sendOnSearchResultsEvent(
                    videos = feedItems,
                    authorId = authorId,
                    searchString =  searchQuery,
                    searchFrom = _viewState.value.searchStringFrom,
                )

                _viewState.value = _viewState.value.copy(isLoading = false, results = feedItems)
            }
        }
    }

    fun onKeyPressed(key: Key, isUpperCase: Boolean) {
        val currentQuery = _viewState.value.searchString

        // The blank check must come before the plain find branch: find on an empty or all-space
        // query keeps the text as it is and starts no search.
        val newQuery = when {
            key.isSpaceBar() -> "$currentQuery "
            key.isClear() -> ""
            // On an empty query dropLast returns an empty string, so backspace is harmless there.
            key.isBackspace() -> currentQuery.dropLast(1)
            key.isFind() && currentQuery.isBlank() -> currentQuery
            key.isFind() -> {
                getSearchResults(currentQuery)
                currentQuery
            }

            else -> "$currentQuery${key.handleCaseMode(isUpperCase)}"
        }

        // Every key, including find, marks the query as typed on the keyboard.
        _viewState.value = _viewState.value.copy(
            searchString = newQuery,
            searchStringFrom = SearchFrom.KEYBOARD,
        )
    }

    fun showKeyboard() {
        _viewState.value = _viewState.value.copy(isKeyboardVisible = true)
    }

    fun hideKeyboard() {
        _viewState.value = _viewState.value.copy(isKeyboardVisible = false)
    }

    fun onFeedItemClicked(feedItem: FeedItem, payload: Any? = null, position: Int) {
        // The click event is sent even when the conversion yields null, in which case videoId is
        // null.
        val video = (feedItem as DefaultFeedItem).toRtVideo(renritecHostProvider.hostWithApiPath)
        eventTracker.sendVideoClickEvent(
            videoId = video?.videoHash,
            position = position,
            authorId = authorId,
            searchString = _viewState.value.searchString,
            searchFrom = _viewState.value.searchStringFrom,
        )
        // The player opens only for a valid video, and the payload is used as the recommendation
        // list. Entries that fail conversion are dropped, and a payload that is not a list gives
        // null recommendations.
        if (video?.isValid() == true) {
            val recommendedVideos =
                (payload as? List<DefaultFeedItem>)?.mapNotNull { it.toRtVideo(renritecHostProvider.hostWithApiPath) }
            router.openPlayer(video, recommendedVideos)
        }
    }

    fun setSearchString(query: String) {
        _viewState.value = _viewState.value.copy(searchString = query, searchStringFrom = SearchFrom.VOICE)
    }

    fun hideRationaleDialog() {
        _viewState.value = _viewState.value.copy(isRationaleDialogOpened = false)
    }

    fun showRationaleDialog() {
        _viewState.value = _viewState.value.copy(isRationaleDialogOpened = true)
    }

    fun clearResults() {
        // Results go back to null rather than an empty list, the same value they have before any
        // search.
        _viewState.value = _viewState.value.copy(searchString = "", results = null)
    }

    fun sendStartVoiceSearchEvent() {
        eventTracker.sendStartVoiceSearchEvent(authorId)
    }

    fun sendStopVoiceSearchEvent() {
        eventTracker.sendStopVoiceSearchEvent(authorId)
    }

    private fun createTabLoader(searchQuery: String): ChannelSearchTabsLoader {
        // The query is URL-encoded as UTF-8, so "a b" becomes "a+b". The author id is inserted as
        // it is.
        val query = URLEncoder.encode(searchQuery, "UTF-8")
        val channelQuery = authorId?.let { "&author_ids=$it" }.orEmpty()
        // With author id 42 and query "a b", this gives the host path followed by
        // "search/video/?query=a+b&author_ids=42&limit=20".
        val feedUrl = renritecHostProvider.hostWithApiPath + "search/video/?query=$query$channelQuery&limit=20"
        // The loader gets exactly one inline feed source, with id 1 and content type id 1.
        return ChannelSearchTabsLoader(
            loaders = listOf(
                RtFeedSource(
                    id = 1,
                    type = RtFeedContentType(id = 1),
                    url = feedUrl,
                    isInline = true,
                )
            ),
            executor = networkExecutor,
            networkClient = networkClient,
            auth = authorizationManager,
            renritecHostProvider = renritecHostProvider,
        )
    }
}
