/*
 * Builds a single live-stream feed card for a source whose object id names a video. loadNextPage
 * requests the video description and, the first time, the stream schedule. It then picks the
 * current programme title on a background dispatcher and finishes on the main dispatcher with one
 * LiveVideoFeedItem. The schedule tree and last title persist across reloads, while stopAndClear
 * drops the card so the next load rebuilds it.
 */
package ru.renritec.rutubecore.network.source

import java.util.TreeSet
import java.util.UUID

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import ru.renritec.authorization.AuthorizationManager
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubeapi.network.request.base.RtCacheMode
import ru.renritec.rutubeapi.network.request.feed.RtFeedSource
import ru.renritec.rutubeapi.network.request.schedule.RtScheduleRequest
import ru.renritec.rutubeapi.network.request.schedule.RtScheduleResponse
import ru.renritec.rutubeapi.network.request.schedule.ScheduleItem
import ru.renritec.rutubeapi.network.request.video.RtVideoDescriptionRequest
import ru.renritec.rutubeapi.network.request.video.RtVideoDescriptionResponse
import ru.renritec.rutubecore.application.RtApp
import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.model.feeditems.LiveVideoFeedItem

class LiveVideoSourceLoader(
    source: RtFeedSource,
    executor: RtNetworkExecutor,
    networkClient: NetworkClient,
    auth: AuthorizationManager,
    renritecHostProvider: RenritecHostProvider
) : BaseSourceLoader(source, executor, networkClient, auth, null, renritecHostProvider) {

    /**
     * Once set, haveMore turns false, so later loads return an empty list until stopAndClear
     * resets it.
     */
    private var feedItem: LiveVideoFeedItem? = null

    /**
     * Filled only on the first load. Later loads reuse it and skip the schedule request.
     */
    private val scheduleTree = TreeSet<ScheduleItem>()

    /**
     * With SupervisorJob, cancelChildren in stopLoading stops the running title jobs but keeps the
     * scope usable for the next load.
     */
    private val loaderScope = CoroutineScope(Dispatchers.Main.immediate + SupervisorJob())

    /**
     * Keeps the previous title when no schedule entry matches the current time.
     */
    private var lastLiveTitle = ""

    override fun loadNextPage(skipCache: Boolean, onFinish: (List<FeedItem>?) -> Unit) {
        if (!haveMore()) {
            onFinish(ArrayList())
            return
        }

        // Cancels any earlier request or title job so a stale callback cannot finish this load.
        stopLoading()

        var response: RtVideoDescriptionResponse? = null

        // Runs last in every path. response stays null if the description request failed or was
        // never made.
        val onEverythingLoaded = {
            currentRequestId = null
            feedItem = LiveVideoFeedItem(
                response,
                source,
                RtApp.component.cellStylesProvider.liveCard(),
                lastLiveTitle
            )
            source.inlineWidget = isInline()
            source.orderNumber = 0
            onFinish(listOf(feedItem!!))
        }

        source.objectId?.let { objectId ->
            val videoRequest = RtVideoDescriptionRequest(objectId, "" )
            videoRequest.cacheMode = if (skipCache) RtCacheMode.NONE else RtCacheMode.FULL
            // The schedule request overwrites this id, so stopLoading always cancels whichever
            // request is in flight.
            currentRequestId = executor.execute(videoRequest, { videoResponse ->
                (videoResponse as? RtVideoDescriptionResponse)?.run {
                    if (isSuccess) {
                        response = videoResponse
                    }
                }
                if (scheduleTree.isNotEmpty()) {
                    computeTitleAndPerformLastStep(onEverythingLoaded)
                } else {
                    loadScheduleLiveVideo(objectId) {
                        if (it != null) {
                            scheduleTree.addAll(it)
                        }
                        computeTitleAndPerformLastStep(onEverythingLoaded)
                    }
                }
            })
        } ?: apply {
            // Runs only without an object id: the card is built immediately with a null response.
            onEverythingLoaded()
        }
    }

    override fun haveMore(): Boolean {
        // A source that needs authorization reports nothing to load.
        if (needsAuth()) {
            return false
        }
        return feedItem == null
    }

    override fun getLoadedItems(): List<FeedItem> {
        return listOfNotNull(feedItem)
    }

    override fun getPlaylist(): List<DefaultFeedItem> = emptyList()

    override fun isInline(): Boolean {
        return false
    }

    private fun stopLoading() {
        loaderScope.coroutineContext.cancelChildren()
        // With no pending request, this returns early and the id is already null.
        executor.cancelRequest(currentRequestId ?: return)
        currentRequestId = null
    }

    override fun stopAndClear() {
        super.stopAndClear()
        stopLoading()
        feedItem = null
    }

    fun loadScheduleLiveVideo(videoId: String?, scheduleCallback: (List<ScheduleItem>?) -> Unit) {
        val scheduleUrl = renritecHostProvider.hostWithApiPath + "livestream/video/schedule/$videoId"
        // A response of any other type passes null to the callback, and the caller then leaves the
        // tree unchanged.
        currentRequestId = executor.execute(RtScheduleRequest(scheduleUrl, UUID.randomUUID().toString()), { scheduleResponse ->
            scheduleCallback((scheduleResponse as? RtScheduleResponse)?.schedule)
        })
    }

    fun computeTitle() {
        val scheduleItem = findContaining(System.currentTimeMillis())
        lastLiveTitle = scheduleItem?.title ?: lastLiveTitle
    }
    /**
     * Находит в [scheduleTree] ближайший ScheduleItem, не превышающий момент [checkValueMs]
     *
     * @param checkValueMs момент времени в миллисекундах
     * @return найденный ScheduleItem. null, если нет такого элемента
     */
    fun findContaining(checkValueMs: Long): ScheduleItem? {
        val checkValueSec = checkValueMs / 1000
        // Times are truncated to whole seconds, e.g. 90_500 ms becomes 90. The probe item uses
        // that second for both of its fields, and the tree ordering decides which entry floor
        // returns.
        return scheduleTree.floor(ScheduleItem(checkValueSec, checkValueSec))
    }

    fun computeTitleAndPerformLastStep(lastStep: () -> Unit) {
        // computeTitle runs on Dispatchers.Default. lastStep resumes on the scope's main
        // dispatcher, so onFinish is delivered there.
        loaderScope.launch {
            withContext(Dispatchers.Default) {
                computeTitle()
            }
            lastStep.invoke()
        }
    }
}
