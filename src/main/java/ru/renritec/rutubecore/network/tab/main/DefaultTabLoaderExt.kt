/*
 * Turns a tab's feed sources into one decorated list of feed items: each RtFeedSource gets a
 * source loader, loaders are drained from a queue in batches inside a main-thread coroutine, and
 * their pages are appended to an undecorated list and then, with header items inserted, to the
 * list the UI reads. loadMoreItems picks one of three paths: a first batch that clears everything,
 * a secondary batch that continues the queue, or paging the last non-inline loader that still has
 * pages. isWorking is shared by these paths, and callers that arrive while it is set are only
 * queued. Each finished request drains that queue, so one result answers every waiting caller. The
 * result also reaches a StateFlow through a state delegate.
 */
package ru.renritec.rutubecore.network.tab.main

import android.annotation.SuppressLint
import java.util.Collections
import java.util.LinkedList
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.math.abs
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.renritec.authorization.AuthorizationManager
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubeapi.network.request.feed.RtFeedSource
import ru.renritec.rutubecore.application.RtApp
import ru.renritec.rutubecore.model.feeditems.DecoratorFeedItem
import ru.renritec.rutubecore.model.feeditems.DecoratorFeedItemWithTabId
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.model.feeditems.InlineFeedItem
import ru.renritec.rutubecore.network.source.BaseSourceLoader
import ru.renritec.rutubecore.network.source.BrandingInlineSourceLoader
import ru.renritec.rutubecore.network.source.ChannelSearchSourceLoader
import ru.renritec.rutubecore.network.source.InlineSourceLoader
import ru.renritec.rutubecore.network.source.LiveVideoSourceLoader
import ru.renritec.rutubecore.network.source.NonInlineSourceLoader
import ru.renritec.rutubecore.network.source.SinglePageInlineSourceLoader
import ru.renritec.rutubecore.network.source.SinglePageNonInlineSourceLoader
import ru.renritec.rutubecore.utils.isTvApp

/**
 * The first constructor argument is the list of sources, one loader per entry. isTablet sets
 * larger batch sizes, and a non-null brandingId adds an extra branding loader.
 */
open class DefaultTabLoaderExt(
    loaders: List<RtFeedSource>,
    val executor: RtNetworkExecutor,
    val networkClient: NetworkClient,
    val auth: AuthorizationManager,
    val renritecHostProvider: RenritecHostProvider,
    private val isTablet: Boolean = false,
    brandingId: Long? = null
) : ITabLoader {

    /**
     * Decorated output: the items from every source plus the header items that transformForUI
     * inserts. Only transformForUI appends to it, and stopAndClear empties it.
     */
    val loadedItems: MutableList<FeedItem> =
        Collections.synchronizedList(ArrayList<FeedItem>())
    /**
     * Raw items in load order, without headers; addNewItems and loadMore take the size before
     * appending so that only the new tail goes through transformForUI.
     */
    val loadedItemsNoDecor: MutableList<FeedItem> = Collections.synchronizedList(ArrayList<FeedItem>())
    /**
     * Batch size for loads after the first one. getLimitToLoad also caps it at the number of
     * loaders.
     */
    private val loadLimit: Int
    val sourceLoaders = ArrayList<BaseSourceLoader>()
    /**
     * Loaders not yet taken by loadMainPagesInner, which polls them from the head. clearExtras
     * clears and refills it.
     */
    private val sourceLoadersQueue = LinkedList<BaseSourceLoader>()
    private val workingObject = Object()
    private var loaderJob: Job? = null
    private var currentElementsCount = 0
    private var isWorking: Boolean = false
    private var currentLoadedPage = 1
    /**
     * Callbacks waiting for the request in progress. The completion lambda built in loadMoreItems
     * polls and calls each one, so a caller that arrives during a load gets that load's result.
     */
    private val currentRequestListeners: Queue<((List<FeedItem>?) -> Unit)> = ConcurrentLinkedQueue()

    /**
     * Launches run on the main dispatcher, and the SupervisorJob keeps one failed launch from
     * cancelling the scope for later loads.
     */
    private val loaderScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    private val stateDelegate: ObservableTabLoaderStateDelegate by observableTabLoaderStateDelegate()
    /**
     * Callback used by loadMoreItemsCompatible that reports to the StateFlow: a null list becomes
     * the error state, and anything else is passed on with the full loadedItems.
     */
    private val observableTabLoaderRequestListener: (List<FeedItem>?) -> Unit =
        { list ->
            if (list == null) {
                stateDelegate.setErrorState()
            } else {
                stateDelegate.setResult(loadedItems, list)
            }
        }

    private var hasLiveItems: Boolean = false

    //позиция первого лоадера
    private var minPosition: Int = 0
    private var delta: Int = 0
    /**
     * Kept only when brandingId is non-null; it is then both first in sourceLoaders and last in
     * the queue.
     */
    private var brandingLoader: BrandingInlineSourceLoader? = null

    init {
        // Example: a tablet gets 5 even on TV, because the when takes the first true branch; a
        // phone that is not a TV gets 3.
        loadLimit = when {
            isTablet -> 5
            isTvApp() -> 4
            else -> 3
        }
        // Builds one loader per source in input order, and sets hasLiveItems if any source maps to
        // a LiveVideoSourceLoader or is a schedule-style SinglePageNonInlineSourceLoader.
        sourceLoaders.addAll(
            loaders.map { source ->
                val loader = loaderForSource(source)
                when (loader) {
                    is LiveVideoSourceLoader -> hasLiveItems = true
                    is SinglePageNonInlineSourceLoader -> {
                        if (source.extraParams?.style == "schedule") {
                            hasLiveItems = true
                        }
                    }
                }
                loader
            }
        )
        // The queue starts as a copy of sourceLoaders, so batches take loaders in the order of the
        // sources.
        sourceLoadersQueue.addAll(sourceLoaders)

        // Only the first queued loader's position is read. With no sources the value is MAX_VALUE,
        // which is then replaced by 1.
        minPosition = sourceLoadersQueue.peek()?.rtFeedSource?.calcPosition() ?: Integer.MAX_VALUE
        if (minPosition == Integer.MAX_VALUE) {
            minPosition = 1
        }
        delta = if (minPosition < 0) abs(minPosition) else 0
        if (brandingId != null) {
            // The branding source is given a position one below minPosition, e.g. 0 when the first
            // source is at 1, and uses it for both position arguments.
            val position = minPosition - 1
            val url = renritecHostProvider.hostWithApiPath + "promo/branding/" + brandingId
            brandingLoader = BrandingInlineSourceLoader(
                brandingId,
                RtFeedSource(position, null, null, position, url = url),
                executor,
                networkClient,
                auth,
                renritecHostProvider
            )
            // Added at the tail of the queue, so batch loading reaches it after all the other
            // sources, while sourceLoaders lists it first.
            sourceLoadersQueue.add(brandingLoader!!)
            sourceLoaders.add(0, brandingLoader!!)
        }
    }

    constructor(
        loader: BaseSourceLoader,
        executor: RtNetworkExecutor,
        networkClient: NetworkClient,
        auth: AuthorizationManager,
        renritecHostProvider: RenritecHostProvider
    ) : this(
        emptyList(),
        executor,
        networkClient,
        auth,
        renritecHostProvider
    ) {
        // Takes a single loader that may already hold pages; addNewItems marks it added and pushes
        // its items through transformForUI straight away, so items is filled before the first
        // request.
        sourceLoaders.add(loader)
        addNewItems(listOf(loader))
    }

    override fun observe(): StateFlow<ObservableTabLoader.State> = stateDelegate.state

    /**
     * Empties loadedItems before clearExtras runs, and clearExtras refills the loader queue only
     * when items is empty.
     */
    open fun stopAndClear() {
        loadedItems.clear()
        sourceLoaders.forEach {
            it.stopAndClear()
        }
        clearExtras()
        stateDelegate.clearState()
    }

    override fun stopAndClearCompatible() {
        // Cancels the running coroutine first, so no late result arrives after the reset. The
        // state listener is removed so the null answers below go only to the other callers and do
        // not set the error state.
        loaderJob?.cancel()
        currentRequestListeners.remove(observableTabLoaderRequestListener)
        while (currentRequestListeners.isNotEmpty()) {
            currentRequestListeners.poll()?.invoke(null)
        }
        isWorking = false
        stopAndClear()
    }

    fun clearExtras() {
        loadedItemsNoDecor.clear()
        currentElementsCount = 0
        currentLoadedPage = 1
        idMap.clear()
        sourceLoadersQueue.clear()
        // The queue was just cleared, so this refills it from sourceLoaders (branding loader
        // first) only when loadedItems is already empty, as it is when called through
        // stopAndClear.
        if (items.isEmpty() && sourceLoadersQueue.isEmpty()) {
            sourceLoadersQueue.addAll(sourceLoaders)
        }
    }

    override fun haveMore(): Boolean {
        val empty = sourceLoaders.isEmpty()
        if (empty) {
            return false
        }
        // More can load while any loader has not yet been merged by addNewItems, or while a merged
        // non-inline loader reports further pages. Inline loaders never count once added.
        return sourceLoaders.any {
            (!it.isAdded) || (it.haveMore() && !it.isInline())
        }
    }

    override fun hasLiveItems(): Boolean {
        return hasLiveItems
    }

    override val items: List<FeedItem>
        get() = loadedItems

    override val sources: List<RtFeedSource> get() {
        val list = ArrayList<RtFeedSource>()
        sourceLoaders.forEach {
            list.add(it.rtFeedSource)
        }
        return list
    }

    override fun isWorking(): Boolean {
        return isWorking
    }

    override fun loadMoreItems(onFinish: (List<FeedItem>?) -> Unit) {
        loadMoreItems(false, onFinish)
    }

    /**
     * The state becomes loading and the callback is queued before the busy check, so a second call
     * during a load only waits for the running one.
     */
    override fun loadMoreItems(skipCache: Boolean, onFinish: (List<FeedItem>?) -> Unit) {
        stateDelegate.setLoadingState()
        currentRequestListeners.add(onFinish)
        if (isWorking()) {
            return
        }
        val function: (List<FeedItem>?) -> Unit = { list ->
            while (currentRequestListeners.isNotEmpty()) {
                currentRequestListeners.poll()?.invoke(list)
            }
        }
        // Lazy paging: if any merged non-inline loader still has pages, loadMore pages the last
        // such loader rather than reading more of the queue.
        val loader = sourceLoaders.firstOrNull { !it.isInline() && it.isAdded && it.haveMore() }
        //ленивая догрузка
        if (loader != null) {
            loadMore(skipCache, function)
            return
        }
        //основное наполнение вкладки первый батч
        if ((sourceLoaders.isNullOrEmpty() || sourceLoaders.none { it.isAdded })
            || items.isNullOrEmpty()
        ) {
            // Starts over when nothing has been merged yet or nothing is shown;
            // loadMainPagesFirstBatch clears all state before loading.
            loadMainPagesFirstBatch(skipCache, function)
            return
        }
        //основное наполнение вкладки второй батч
        if (sourceLoaders.all { it.isAdded }) {
            // Every loader is merged and none still pages, so loadMore finds no loader and answers
            // with an empty list.
            loadMore(false, function)
            return
        }
        // Reached when some loaders are merged and others are still waiting, e.g. after a first
        // batch that stopped at its limit.
        loadMainPagesSecondaryBatch(skipCache, function)
    }

    override fun loadMoreItemsCompatible(skipCache: Boolean, requestObject: Any?) {
        // The request object is stored before loading, so the state delegate has it when the
        // listener passes on the result.
        stateDelegate.setResultRequestObject(requestObject)
        loadMoreItems(skipCache, observableTabLoaderRequestListener)
    }

    @SuppressLint("CheckResult")
    open fun loadMainPagesFirstBatch(
        skipCache: Boolean,
        onFinish: (List<FeedItem>) -> Unit,
    ) {
        stopAndClear()
        loadMainPagesInner(true, skipCache, onFinish)
    }

    @SuppressLint("CheckResult")
    open fun loadMainPagesSecondaryBatch(
        skipCache: Boolean,
        onFinish: (List<FeedItem>?) -> Unit,
    ) {
        // An empty batch means the queue is used up, so the request falls through to paging the
        // last non-inline loader instead of returning nothing.
        loadMainPagesInner(false, skipCache) { retList ->
            if (retList.isEmpty()) { //загрузились все не инлайновые лоадеры, переходим к старой загрузке
                loadMore(false, onFinish)
            } else {
                onFinish(retList)
            }
        }
    }

    @SuppressLint("CheckResult")
    open fun loadMainPagesInner(
        isFirstLoading: Boolean,
        skipCache: Boolean,
        onFinish: (List<FeedItem>) -> Unit,
    ) {
        // A second batch while one is running is answered at once with an empty list instead of
        // loading twice.
        if (isWorking) {
            onFinish(ArrayList())
            return
        }
        isWorking = true
        loaderJob = loaderScope
            .launch {
                val limit = getLimitToLoad(isFirstLoading)
                val jobs = ArrayList<Job>()
                val loaders = ArrayList<BaseSourceLoader>()
                var successfullyLoadedFeedsCount = 0
                // The limit counts loaders whose page came back non-null, so a failed loader is
                // skipped and the next one is polled; with limit 5 and one failure, six loaders
                // are taken.
                while (successfullyLoadedFeedsCount < limit) {
                    val loader = sourceLoadersQueue.poll()
                    if (loader == null) {// больше лоадеров нет
                        onFinish(addNewItems(loaders))
                        isWorking = false
                        return@launch
                    }
                    loaders.add(loader)
                    // Inline loaders and loaders that already report no more pages are loaded in a
                    // child job. Non-inline loaders with pages are loaded directly in this
                    // coroutine.
                    if (loader.isInline() || !loader.haveMore()) {
                        val job = launch {
                            val loadedItems = loader.loadNextPage(skipCache)
                            if (loadedItems != null) {
                                successfullyLoadedFeedsCount++
                            }
                        }
                        jobs.add(job)
                    } else {
                        val loadedItems = loader.loadNextPage(skipCache)
                        if (loadedItems != null) {
                            successfullyLoadedFeedsCount++
                        }
                        // A non-inline loader that still has pages after one page ends the batch
                        // early, so it becomes the loader that lazy paging continues.
                        if ((loader.haveMore())
                        ) {//у лоадера остались страницы, отдаём уже загруженное
                            onFinish(addNewItems(loaders))
                            isWorking = false
                            return@launch
                        }
                    }
                    // Joining here makes the job just launched finish before the count is checked
                    // again, so loaders are still loaded one after another.
                    jobs.joinAll()
                }
                // Reached when the limit is met; loaders left in the queue wait for the next
                // secondary batch.
                onFinish(addNewItems(loaders))
                isWorking = false
            }
    }

    open fun loadMore(skipCache: Boolean = false, onFinish: (List<FeedItem>?) -> Unit) {
        isWorking = true
        // The last matching loader is chosen, and with no match the callback gets an empty list,
        // not null.
        val loader = sourceLoaders.lastOrNull { !it.isInline() && it.isAdded && it.haveMore() }
        if (loader == null) {
            onFinish(emptyList())
            isWorking = false
            return
        }
        // A null page ends the request with null, which the state listener turns into the error
        // state. The size captured below marks where the new page starts in loadedItemsNoDecor.
        loader.loadNextPage(skipCache) { list ->
            if (list == null) {
                onFinish(null)
                isWorking = false
                return@loadNextPage
            } else {
                currentElementsCount += list.size
                currentLoadedPage++
                val size = loadedItemsNoDecor.size
                loaderJob = loaderScope.launch {
                    // Appending and transforming run on the main thread, so the item lists are
                    // written here on the same thread as the resets.
                    val newItems = withContext(Dispatchers.Main) {
                        loadedItemsNoDecor.addAll(list)
                        if (size < loadedItemsNoDecor.size) {
                            return@withContext transformForUI(
                                loadedItemsNoDecor.subList(
                                    size,
                                    loadedItemsNoDecor.size
                                )
                            )
                        } else {
                            return@withContext transformForUI(emptyList())
                        }
                    }
                    // A failure in a callback is only printed, so isWorking is still reset and
                    // later requests can run.
                    try {
                        onFinish(newItems)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    isWorking = false
                }
            }
        }
    }

    /**
     * Example with 10 loaders on a phone: first load 5, later loads min(3, 10) = 3; with only 2
     * loaders later loads take 2, while the first-load values are not capped.
     */
    fun getLimitToLoad(isFirstLoading: Boolean): Int {
        val useAllLoadersAtOnce = useAllLoadersAtOnce()
        return when {
            useAllLoadersAtOnce -> {
                sourceLoaders.size
            }
            isFirstLoading && isTablet -> 7
            isFirstLoading -> 5
            else -> min(loadLimit, sourceLoaders.size)
        }
    }

    /**
     * Sets isAdded on each loader, which is what haveMore and loadMoreItems test, and returns only
     * the decorated items added by this call.
     */
    fun addNewItems(list: List<BaseSourceLoader>): List<FeedItem> {
        val size = loadedItemsNoDecor.size
        list.forEach {
            currentElementsCount += it.getLoadedItems().size
            it.isAdded = true
            // An inline loader adds at most its first item, however many items it holds.
            if (it.isInline()) {
                if (it.getLoadedItems().isNotEmpty()) {
                    loadedItemsNoDecor.add(it.getLoadedItems()[0])
                }
            } else {
                loadedItemsNoDecor.addAll(it.getLoadedItems())
            }
        }
        return if (size < loadedItemsNoDecor.size) {
            transformForUI(loadedItemsNoDecor.subList(size, loadedItemsNoDecor.size))
        } else {
            transformForUI(emptyList())
        }
    }

    /**
     * Ids of sources that already have a header. Because it is only cleared by clearExtras, a
     * source's header appears once per fill, even across batches.
     */
    private val idMap = mutableSetOf<Int>()
    /**
     * Walks the items and, each time the source id differs from the previous item's, may insert
     * one header before the item. Example: [a1, a2, b1], where source a has a tabId and is not
     * inline, gives [header(a, 0), a1, a2, …] and then b1, with its own header if a branch fits b.
     */
    private fun transformForUI(extras: List<FeedItem>): List<FeedItem> {
        var currentSource: RtFeedSource? = null
        var currentFeedPosition = 0
        val list = ArrayList<FeedItem>()

        for (item in extras) {
            val feedSource = item.feedSource ?: item.sourceLoaderFrom?.rtFeedSource
            // The position counts items of this batch only; headers do not advance it, so a header
            // takes the index of the item it precedes.
            val position = currentFeedPosition++
            val feedItem = if (currentSource?.id != feedSource?.id) {
                currentSource = feedSource
                // The branches are tried in order and the first match wins, so a source with a
                // tabId always gets the clickable header even if it also has a name and a limit.
                when {

                    feedSource != null
                            && feedSource.inlineWidget == false
                            && feedSource.extraParams?.tabId != null
                            && !idMap.contains(feedSource.id) -> {
                        DecoratorFeedItemWithTabId(
                            feedSource,
                            RtApp.component.cellStylesProvider.headerClickable(),
                            position,
                            feedSource.extraParams?.tabId!!
                        )
                    }

                    feedSource != null
                            && feedSource.inlineWidget == false
                            && feedSource.extraParams?.name != null
                            && (feedSource.extraParams?.limit ?: 0) > 0
                            && !idMap.contains(feedSource.id) -> {
                        val style =
                            if (isTvApp()) {
                                RtApp.component.cellStylesProvider.header()
                            } else {
                                RtApp.component.cellStylesProvider.headerMore()
                            }
                        DecoratorFeedItem(
                            feedSource,
                            style,
                            position
                        )
                    }

                    feedSource != null
                            && feedSource.inlineWidget == false
                            && feedSource.extraParams?.name != null
                            && (item.cellStyle != RtApp.component.cellStylesProvider.cardFastLink()
                            && item.cellStyle != RtApp.component.cellStylesProvider.tvShowPreview())
                            && item.cellStyle.needToShowHeader() != false
                            && !idMap.contains(feedSource.id) -> {
                        DecoratorFeedItem(
                            feedSource,
                            RtApp.component.cellStylesProvider.header(),
                            position
                        )
                    }

                    feedSource != null
                            && feedSource.inlineWidget == false
                            && feedSource.extraParams?.pageLimit == 1
                            && !idMap.contains(feedSource.id) -> {
                        DecoratorFeedItem(
                            feedSource,
                            RtApp.component.cellStylesProvider.showMore(),
                            position
                        )
                    }

                    feedSource != null
                            && feedSource.inlineWidget == true
                            && (item as? InlineFeedItem)?.innerFeedItems?.isNotEmpty() == true
                            && !idMap.contains(feedSource.id)
                            && item.cellStyle != RtApp.component.cellStylesProvider.tvBannersContainer()
                            && isTvApp() -> {
                        DecoratorFeedItem(
                            feedSource,
                            RtApp.component.cellStylesProvider.header(),
                            position
                        )
                    }

                    else -> null
                }
            } else null
            if (feedItem != null) {
                list.add(feedItem)
                // Recording the id stops the same source from getting a second header when its
                // items come back after another source's.
                feedSource?.id?.let { idMap.add(it.toInt()) }
            }
            list.add(item)
        }
        // The decorated batch is appended to loadedItems here, so every caller of transformForUI
        // also grows the shown list.
        loadedItems.addAll(list)
        return list
    }


    open fun loaderForSource(source: RtFeedSource): BaseSourceLoader {
        // The checks run in order and the first match decides, e.g. a video source becomes a
        // LiveVideoSourceLoader even when it is an inline widget.
        return when {
            source.contentType?.model == "video" -> {
                LiveVideoSourceLoader(
                    source,
                    executor,
                    networkClient,
                    auth,
                    renritecHostProvider
                )
            }

            source.extraParams?.style == "schedule" -> {
                SinglePageNonInlineSourceLoader(
                    source,
                    executor,
                    networkClient,
                    auth,
                    renritecHostProvider
                )
            }

            source.extraParams?.style == "grid" -> {
                SinglePageNonInlineSourceLoader(
                    source,
                    executor,
                    networkClient,
                    auth,
                    renritecHostProvider
                )
            }

            source.objectId == "subscription_cards" -> {
                SinglePageInlineSourceLoader(
                    source,
                    executor,
                    networkClient,
                    auth,
                    renritecHostProvider
                )
            }

            source.inlineWidget == true -> {
                InlineSourceLoader(
                    source,
                    executor,
                    networkClient,
                    auth,
                    renritecHostProvider
                )
            }

            source.url?.contains("search/combined/cards/list") == true -> {
                ChannelSearchSourceLoader(
                    source,
                    executor,
                    networkClient,
                    auth,
                    renritecHostProvider
                )
            }

            else -> {
                NonInlineSourceLoader(
                    source,
                    executor,
                    networkClient,
                    auth,
                    renritecHostProvider
                )
            }
        }
    }

    /**
     * When overridden to return true, every batch limit becomes the number of loaders, so one
     * batch tries to load them all.
     */
    open fun useAllLoadersAtOnce(): Boolean = false

    companion object
}
