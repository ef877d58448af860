/*
 * Serves a fixed list of feed items through the ITabLoader contract and never fetches further
 * pages. Every load call completes at once with an empty page, so the compatible load path
 * publishes the held list as its result.
 */
package ru.renritec.rutubecore.ui.channels

import kotlinx.coroutines.flow.StateFlow
import ru.renritec.rutubeapi.network.request.feed.RtFeedSource
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.network.tab.main.ITabLoader
import ru.renritec.rutubecore.network.tab.main.ObservableTabLoader
import ru.renritec.rutubecore.network.tab.main.OnTabPageLoaded
import ru.renritec.rutubecore.network.tab.main.observableTabLoaderStateDelegate

/**
 * Загрузчик таба с фиксированным списком элементов, без подгрузки новых страниц
 */
internal class StubTabLoader(items: List<FeedItem>) : ITabLoader {

    /**
     * Mutable copy of the constructor list, returned directly by items.
     */
    val itemsList = mutableListOf<FeedItem>().apply { addAll(items) }

    private val stateDelegate by observableTabLoaderStateDelegate()

    override fun loadMoreItems(onFinish: OnTabPageLoaded) {
        return loadMoreItems(false, onFinish)
    }

    override fun loadMoreItems(skipCache: Boolean, onFinish: OnTabPageLoaded) {
        stateDelegate.setLoadingState()
        // Completes synchronously with no new items, which matches haveMore always returning
        // false.
        onFinish(emptyList())
    }

    override fun isWorking() = false

    override fun haveMore() = false

    override val sources: List<RtFeedSource> = emptyList()

    override val items: List<FeedItem> get() = itemsList

    override fun observe(): StateFlow<ObservableTabLoader.State> = stateDelegate.state

    override fun hasLiveItems() = false

    override fun stopAndClearCompatible() {

    }

    /**
     * Records the request object before the result, then sets the result from the held list and
     * the empty page.
     */
    override fun loadMoreItemsCompatible(skipCache: Boolean, requestObject: Any?) {
        stateDelegate.setResultRequestObject(requestObject)
        loadMoreItems(skipCache) { items ->
            stateDelegate.setResult(itemsList, items.orEmpty())
        }
    }
}
