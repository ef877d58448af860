/*
 * Keeps per-ad-break analytics state from FSM loader events and turns it into analytics events.
 * activate launches a collector on its own scope that sends load-start events to onAdRequest and
 * VAST results to onAdReceived. onAdRequest records the filled URL and sends "adsend".
 * onAdReceived stores the VAST ids, or for an error tracks its error URLs and sends "ad_error".
 * The public skip and shown calls read that stored state, so they carry the URL and VAST ids only
 * once the matching loader events have been handled. deactivate cancels the collector but keeps
 * the scope usable for another activate.
 */
package ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.internal.analytics

import ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.index.AdBreakIndex
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

import ru.renritec.adsdk.sdk.internal.common.di.Di
import ru.renritec.adsdk.sdk.internal.common.log.Logger
import ru.renritec.adsdk.sdk.internal.common.util.UUIDv7
import ru.renritec.adsdk.sdk.internal.common.util.getQueryParam
import ru.renritec.adsdk.sdk.internal.core.aderror.repository.AdErrorRepository
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.internal.event.FsmEvent
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.internal.loader.event.AdGroupVastLoaderStartLoadAdBreakEvent
import ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.internal.fsm.internal.loader.event.AdGroupVastLoaderVastReceivedEvent
import ru.renritec.adsdk.sdk.internal.core.advertitem.model.AdvertItemAdBreak
import ru.renritec.adsdk.sdk.internal.core.analytics.model.AdAnalyticsEventInternal
import ru.renritec.adsdk.sdk.internal.core.analytics.model.AdAnalyticsEventParamsInternal
import ru.renritec.adsdk.sdk.internal.core.analytics.repository.AnalyticsRepository
import ru.renritec.adsdk.sdk.internal.core.vast.repository.model.Vast

internal class AdGroupAnalyticsHolder(
    private val adBreaks: Array<out AdvertItemAdBreak>,
    private val eventBusRx: Flow<FsmEvent>,
    listenEventsDispatcher: CoroutineDispatcher,
    private var analyticsRepository: AnalyticsRepository = Di.Repository.analyticsRepository,
    private var adErrorRepository: AdErrorRepository = Di.Repository.adErrorRepository,
) {

    private val selfLogTag: String = "AdGroupAnalyticsHolder"

    @Volatile
    private var tag: String = selfLogTag

    /**
     * The SupervisorJob stays active after deactivate cancels its children, which lets activate
     * launch again on the same scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + listenEventsDispatcher)

    /**
     * One entry per ad break, at the same position as in adBreaks. The ownerId query parameter of
     * the template URL is the fallback owner when VAST gives none.
     */
    private val analyticsInfo = Array(adBreaks.size) { index ->
        AdBreakAnalyticsInfo(
            legacyOwnerId = getQueryParam("ownerId", adBreaks[index].templateUrl),
        )
    }

    /**
     * The index must lie within adBreaks, or the array access throws. A later request for the same
     * break overwrites the stored URL.
     */
    private fun onAdRequest(adBreakIndex: Int, filledUrl: String) {
        analyticsInfo[adBreakIndex].filledVastRequestUrl = filledUrl
        sendEvent(
            event = "adsend",
            filledVastRequestUrl = filledUrl,
            advertItemName = adBreaks[adBreakIndex].originalName,
            ownerId = analyticsInfo[adBreakIndex].legacyOwnerId,
        )
    }

    private fun onAdReceived(adBreakIndex: Int, result: Vast) {
        // A successful VAST only records its ids and sends nothing. Those ids are used later by
        // onAdBreakShown and onAdBreakSkipped.
        when (result) {
            is Vast.VastData -> {
                analyticsInfo[adBreakIndex].apply {
                    vastOwnerId = result.analyticsInfo.ownerId
                    vastCampaignId = result.analyticsInfo.campaignId
                    vastAdId = result.analyticsInfo.adId
                }
            }

            is Vast.VastError -> {
                adErrorRepository.trackErrors(result.errorUrls, result.errorCode)

                // The owner comes from the VAST when present, or else from the template URL. The
                // error code is the HTTP code, or 1000 when there is none. The URL is empty if no
                // request was recorded for this break.
                sendEvent(
                    event = "ad_error",
                    filledVastRequestUrl = analyticsInfo[adBreakIndex].filledVastRequestUrl ?: "",
                    advertItemName = adBreaks[adBreakIndex].originalName,
                    ownerId = result.analyticsInfo.ownerId ?: analyticsInfo[adBreakIndex].legacyOwnerId,
                    vastAdId = result.analyticsInfo.adId,
                    vastCampaignId = result.analyticsInfo.campaignId,
                    errorCode = result.httpCode ?: CODE_EMPTY_VAST,
                    errorId = UUIDv7.generate(),
                )
            }
        }
    }

    /**
     * Unwraps the index type and delegates to the Int overload.
     */
    fun onAdBreakSkipped(adBreakIndex: AdBreakIndex) = onAdBreakSkipped(adBreakIndex.value)

    /**
     * A skip is reported as an ad_error with code 1001 and a new UUIDv7 id on each call. It uses
     * whatever VAST ids were stored, which are null if no VastData arrived.
     */
    fun onAdBreakSkipped(adBreakIndex: Int) {
        sendEvent(
            event = "ad_error",
            filledVastRequestUrl = analyticsInfo[adBreakIndex].filledVastRequestUrl ?: "",
            advertItemName = adBreaks[adBreakIndex].originalName,
            ownerId = analyticsInfo[adBreakIndex].vastOwnerId ?: analyticsInfo[adBreakIndex].legacyOwnerId,
            vastAdId = analyticsInfo[adBreakIndex].vastAdId,
            vastCampaignId = analyticsInfo[adBreakIndex].vastCampaignId,
            errorCode = CODE_EXCEEDED_PLAYTIME_LIMIT,
            errorId = UUIDv7.generate(),
        )
    }

    /**
     * Sends adstart with the stored ids, falling back to the template owner id.
     */
    fun onAdBreakShown(adBreakIndex: Int) {
        sendEvent(
            event = "adstart",
            filledVastRequestUrl = analyticsInfo[adBreakIndex].filledVastRequestUrl ?: "",
            advertItemName = adBreaks[adBreakIndex].originalName,
            ownerId = analyticsInfo[adBreakIndex].vastOwnerId ?: analyticsInfo[adBreakIndex].legacyOwnerId,
            vastAdId = analyticsInfo[adBreakIndex].vastAdId,
            vastCampaignId = analyticsInfo[adBreakIndex].vastCampaignId,
        )
    }

    fun attachParentLogTag(logTag: String) {
        tag = "$logTag $selfLogTag"
    }

    fun activate() {
        // Collection runs on listenEventsDispatcher until deactivate cancels it. Events of any
        // other type are ignored.
        scope.launch {
            eventBusRx.collect { event: FsmEvent ->
                when (event) {
                    is AdGroupVastLoaderStartLoadAdBreakEvent -> onAdRequest(
                        adBreakIndex = event.adBreakIndex.value,
                        filledUrl = event.url,
                    )

                    is AdGroupVastLoaderVastReceivedEvent -> onAdReceived(
                        adBreakIndex = event.adBreakIndex.value,
                        result = event.result,
                    )

                    else -> Unit
                }
            }
        }
    }

    fun deactivate() {
        scope.coroutineContext.cancelChildren()
    }

    private fun sendEvent(
        event: String,
        filledVastRequestUrl: String,
        advertItemName: String?,
        ownerId: String? = null,
        vastAdId: String? = null,
        vastCampaignId: String? = null,
        errorCode: Int? = null,
        errorId: String? = null,
    ) {
        // The framework is always "VAST", and a null item name becomes an empty format. The
        // numeric error code is sent as a string.
        val analyticsEvent = AdAnalyticsEventInternal(
            event = event,
            params = AdAnalyticsEventParamsInternal(
                adUrl = filledVastRequestUrl,
                adFramework = "VAST",
                adFormat = advertItemName.orEmpty(),
                adOwnerId = ownerId,
                adId = vastAdId,
                campaignId = vastCampaignId,
                errorCode = errorCode?.toString(),
                errorUuid = errorId,
                sdkVersion = "",
            )
        )
        Logger.v { "отправляю ивент $analyticsEvent" }

        emitOutside(analyticsEvent)
    }

    private fun emitOutside(analyticsEvent: AdAnalyticsEventInternal) {
        analyticsRepository.sendEvent(analyticsEvent)
    }

    /**
     * Mutable state for one break: the owner is fixed at construction, and the rest is filled in
     * by the collector's handlers.
     */
    private class AdBreakAnalyticsInfo(
        val legacyOwnerId: String?,
    ) {
        var vastOwnerId: String? = null
        var vastAdId: String? = null
        var vastCampaignId: String? = null
        var filledVastRequestUrl: String? = null
    }

    private companion object {
        /**
         * These are the error codes sent for an error VAST without an HTTP code (1000) and for a
         * skipped break (1001).
         */
        private const val CODE_EMPTY_VAST: Int = 1000
        private const val CODE_EXCEEDED_PLAYTIME_LIMIT: Int = 1001
    }
}
