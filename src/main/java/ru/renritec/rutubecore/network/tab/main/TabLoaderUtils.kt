package ru.renritec.rutubecore.network.tab.main

import ru.renritec.rutubecore.model.feeditems.FeedItem

/** Called with the items of the page just loaded, null when the load failed. */
typealias OnTabPageLoaded = (List<FeedItem>?) -> Unit

/** A loader's state holder, made on first use. */
fun observableTabLoaderStateDelegate(): Lazy<ObservableTabLoaderStateDelegate> =
    lazy { ObservableTabLoaderStateDelegate() }

/**
 * Drops what the loader holds and loads its first page again; the result carries the Reload
 * event, so observers rebuild their list from it.
 */
fun ObservableTabLoader.reload() {
    stopAndClearCompatible()
    loadMoreItemsCompatible(skipCache = true, requestObject = ObservableTabLoader.ObservableTabLoaderEvent.Reload)
}

/** A schedule loader: whether it shows today, and where its current item stands. */
interface ITabSchedule {
    fun isCurrent(): Boolean
    fun getActualItemPosition(indexCallback: (index: Int) -> Unit)
}
