/*
 * Serves a fixed list of feed items, given at construction, for tabs that need no network. It
 * reports no sources, an Empty state, no live items, never working and no further pages. Every
 * load and clear call does nothing, so the constructor's items are the whole content.
 */
package ru.renritec.app.network.tab

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import ru.renritec.rutubeapi.network.request.feed.RtFeedSource
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.network.tab.main.ITabLoader
import ru.renritec.rutubecore.network.tab.main.ObservableTabLoader

internal class StubTabLoader(
    override val items: List<FeedItem>,
) : ITabLoader {

    override val sources: List<RtFeedSource>
        get() = listOf()

    /**
     * Each call creates a new flow holding Empty, and nothing ever changes its value.
     */
    override fun observe(): StateFlow<ObservableTabLoader.State> = MutableStateFlow(ObservableTabLoader.State.Empty)

    override fun hasLiveItems(): Boolean = false

    override fun isWorking(): Boolean = false

    /**
     * The onFinish callback is never invoked by either load overload.
     */
    override fun loadMoreItems(onFinish: (List<FeedItem>?) -> Unit) = Unit

    override fun loadMoreItems(skipCache: Boolean, onFinish: (loadedItems: List<FeedItem>?) -> Unit) = Unit

    override fun loadMoreItemsCompatible(skipCache: Boolean, requestObject: Any?) = Unit

    override fun stopAndClearCompatible() = Unit

    override fun haveMore(): Boolean = false

}
