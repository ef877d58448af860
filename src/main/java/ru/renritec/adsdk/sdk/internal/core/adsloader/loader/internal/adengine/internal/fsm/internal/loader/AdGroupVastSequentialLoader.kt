/*
 * Loads VAST responses for each ad break of one ad group, one after another, on a coroutine scope
 * built from the given dispatcher. activate launches a loop from the break after the last received
 * one to the end. Each step fills the template URL, emits a start event, fetches the VAST, emits a
 * received event, then records the index. A thrown error stops the loop and is logged, and a
 * completed event follows unless the coroutine was cancelled. deactivate cancels running loops but
 * keeps lastReceivedAdBreakIndex, so a later activate resumes where loading stopped.
 */
package ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.internal.loader

import kotlin.coroutines.coroutineContext
import kotlin.jvm.Volatile

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

import ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.index.AdBreakIndex
import ru.renritec.adsdk.sdk.internal.common.di.Di
import ru.renritec.adsdk.sdk.internal.common.eventbus.EventBusTx
import ru.renritec.adsdk.sdk.internal.common.log.Logger
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.internal.loader.event.AdGroupVastLoaderCompletedEvent
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.internal.loader.event.AdGroupVastLoaderEvent
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.internal.loader.event.AdGroupVastLoaderStartLoadAdBreakEvent
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.internal.loader.event.AdGroupVastLoaderVastReceivedEvent
import ru.renritec.adsdk.sdk.internal.core.advertitem.model.AdvertItemAdBreak
import ru.renritec.adsdk.sdk.internal.core.advertitem.model.AdvertItemAdGroup
import ru.renritec.adsdk.sdk.internal.core.stuff.UrlParamFiller
import ru.renritec.adsdk.sdk.internal.core.vast.repository.VastRepository

/**
 * Последовательный загрузчик VAST-ов для заданной [AdvertItemAdGroup]
 */
internal class AdGroupVastSequentialLoader(
    adGroupIndex: Int,
    private val adGroup: AdvertItemAdGroup,
    private val eventBusTx: EventBusTx<AdGroupVastLoaderEvent>,
    loadVastDispatcher: CoroutineDispatcher,
    private val urlParamFiller: UrlParamFiller = Di.Stuff.urlParamFiller,
    private val vastRepository: VastRepository = Di.Repository.vastRepository
) {

    companion object {
        private const val selfLogTag = "AdGroupVastSequentialLoader"
    }

    /**
     * Ordered snapshot taken once at construction; positions in this array are the ad break
     * indices sent in events.
     */
    private val adBreaks: Array<AdvertItemAdBreak> = adGroup.adBreaksOrdered.toTypedArray()

    @Volatile
    private var tag = selfLogTag

    /**
     * deactivate cancels only the children of this job, so the scope stays active and a later
     * activate can launch into it again.
     */
    private val scope: CoroutineScope = CoroutineScope(
        SupervisorJob() + loadVastDispatcher
    )

    /**
     * -1 means no break received yet; written by the loading coroutine and read by callers on
     * other threads.
     */
    @Volatile
    var lastReceivedAdBreakIndex: Int = -1
        private set

    /**
     * With 3 breaks this turns true once index 2 is received; with no breaks, size - 1 is -1, so
     * it is true from the start and activate does nothing.
     */
    val isFinished: Boolean get() = lastReceivedAdBreakIndex == adBreaks.size - 1

    fun attachParentLogTag(logTag: String) {
        this.tag = "$logTag $selfLogTag"
    }

    /**
     * Активировать загрузчик, запустить загрузку VAST-ов по слотам.
     *
     * Если какой-либо VAST загрузится с ошибкой, то загрузчик прервётся.
     */
    fun activate() {
        Logger.d(tag) {
            "lastReceivedAdBreakIndex = $lastReceivedAdBreakIndex, isFinished = $isFinished"
        }

        if (isFinished) {
            return
        }

        // Resume point: if breaks 0 and 1 were received before deactivate, a new activate starts
        // at 2.
        val startIndex = lastReceivedAdBreakIndex + 1
        scope.launch {
            Logger.d(tag) {
                "буду загружать: $startIndex .. ${adBreaks.size}"
            }

            // The catch also receives the CancellationException raised by deactivate; that case is
            // logged, then stopped by ensureActive below.
            try {
                for (index in startIndex until adBreaks.size) {
                    val adBreakIndex = asAdBreakIndex(index)
                    val adBreak = adBreaks[index]
                    loadAdBreak(adBreakIndex, adBreak)
                }
            } catch (throwable: Throwable) {
                Logger.e(tag) {
                    "ошибка: $throwable"
                }
            }
            Logger.d(tag) {
                "finished загрузку"
            }
            // A cancelled loop ends here without a completed event; a finished loop or one stopped
            // by a fetch error reports completion.
            ensureActive()
            emitOutside(AdGroupVastLoaderCompletedEvent())
        }
    }

    fun deactivate() {
        Logger.d(tag) {
            "отменяю все загрузки"
        }
        scope.coroutineContext.cancelChildren()
    }

    private suspend fun loadAdBreak(index: AdBreakIndex, adBreak: AdvertItemAdBreak) {
        // Each check before an emit keeps a cancelled loader from publishing events after
        // deactivate.
        coroutineContext.ensureActive()

        // The template is filled with group data and this break's zero-based index.
        val url =
            urlParamFiller.fillUrlParams(
                adBreak.templateUrl,
                adGroup,
                index.value
            )

        Logger.d(tag) {
            "загружаю [$index]"
        }

        coroutineContext.ensureActive()
        emitOutside(AdGroupVastLoaderStartLoadAdBreakEvent(index, url))

        val vast = vastRepository.getVast(url, adBreak.xmlTimeout)

        // The fetch may finish after cancellation; this check drops such a late VAST instead of
        // emitting it.
        coroutineContext.ensureActive()
        emitOutside(AdGroupVastLoaderVastReceivedEvent(index, vast))

        // запоминаем последний полученный слот, чтобы при повторной активации продолжить со следующего
        lastReceivedAdBreakIndex = index.value
    }

    private fun asAdBreakIndex(i: Int): AdBreakIndex = AdBreakIndex(i)

    fun emitOutside(event: AdGroupVastLoaderEvent) {
        eventBusTx.emit(event)
    }
}
