/*
 * Checks whether a video can play by requesting its description. When it cannot, it shows a
 * matching error on PlayerView; when it can, it passes the description to the caller's callback.
 * The checks run in a fixed order: failed request, adult content, browser-only origin, not yet
 * published, then paid. The adult and paid branches start further requests. Every request id goes
 * into one shared list, so stopHandlingError can cancel them all. Adult handling calls handleError
 * again with the age check skipped.
 */
package ru.renritec.app.ui.fragment.player

import android.content.Context

import java.net.URLEncoder
import java.util.Calendar
import java.util.TimeZone

import ru.renritec.app.ui.model.ErrorViewData
import ru.renritec.app.utils.extensions.getDateInMillis
import ru.renritec.multiplatform.shared.authorization.manager.AuthorizationManager
import ru.renritec.rutubeapi.network.executor.AbstractRequestListener
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubeapi.network.request.market.RtMarketPackByItemHashRequest
import ru.renritec.rutubeapi.network.request.market.RtMarketPackByProductRequest
import ru.renritec.rutubeapi.network.request.market.RtMarketPackOfferResponse
import ru.renritec.rutubeapi.network.request.market.RtMarketPurchaseState
import ru.renritec.rutubeapi.network.request.options.RtOptionsResponse
import ru.renritec.rutubeapi.network.request.options.RtPlayOptionsRequest
import ru.renritec.rutubeapi.network.request.video.RtAuthorInfo
import ru.renritec.rutubeapi.network.request.video.RtVideoDescriptionRequest
import ru.renritec.rutubeapi.network.request.video.RtVideoDescriptionResponse
import ru.renritec.rutubeapi.network.rtvideo.RtVideo
import ru.renritec.tv.feature.legacyplayer.player.controller.RenritecPlayerController

class PlayerErrorHandler(
    private val networkExecutor: RtNetworkExecutor,
    private val authorizationManager: AuthorizationManager,
    private val viewState: PlayerView,
    private val appContext: Context,
    private val playerController: RenritecPlayerController
) {

    /**
     * Holds the ids of every request started here, including repeated calls, and is read by
     * stopHandlingError.
     */
    private val requestsIds: MutableList<Long> = mutableListOf()

    /**
     * noErrorAction runs only when no check fails, either directly in this callback or after the
     * paid request completes.
     */
    fun handleError(video: RtVideo, skipAgeCheck: Boolean = false, noErrorAction: (description: RtVideoDescriptionResponse) -> Unit) {
        val nopeErrorId = networkExecutor.execute(
            RtVideoDescriptionRequest(videoId = video.videoHash, pepper = video.pepper ?: "")
        ) { response ->
            video.title = response?.title ?: video.title
            video.author = response?.author?.name ?: video.author
            video.created = response?.publicationTs ?: video.created
            // The video's title, author and created time are updated from the response before this
            // line, even for a cancelled request. A cancelled request then stops without showing
            // anything.
            if (response?.wasCancelled() == true) return@execute
            // The first matching branch wins, so a failed request skips every other check. The
            // adult check comes before the origin, schedule and payment checks.
            when {
                response == null || !response.isSuccess -> {
                    handleError(video, response?.author, ErrorViewData.ErrorCause.DEFAULT)
                }
                response.isAdult == true && !skipAgeCheck -> {
                    onAdultVideo(video, noErrorAction)
                }
                // Videos whose originType is in OPEN_IN_BROWSER_TYPES get the
                // VIDEO_IS_AVAILABLE_ON_SITE error instead of playing.
                OPEN_IN_BROWSER_TYPES.contains(response.originType) -> {
                    handleError(video, response.author, ErrorViewData.ErrorCause.VIDEO_IS_AVAILABLE_ON_SITE)
                }
                // Livestreams and ordinary videos get different causes. The publication date is
                // passed as futurePublicationDate in millis.
                notStarted(response.futurePublication) -> {
                    val cause = if (response.isLivestream == true)
                        ErrorViewData.ErrorCause.LIVESTREAM_NOT_STARTED
                    else ErrorViewData.ErrorCause.VIDEO_NOT_STARTED
                    handleError(video, response.author, cause, ErrorViewData.ExtraParams(futurePublicationDate = response.futurePublication?.getDateInMillis()))
                }
                response.isPaid == true -> {
                    handlePaidVideo(video = video, videoResponse = response, noErrorAction)
                }
                else -> {
                    noErrorAction(response)
                }
            }
        }
        requestsIds.add(nopeErrorId)
    }

    fun stopHandlingError() {
        requestsIds.forEach {
            networkExecutor.cancelRequest(it)
        }
    }

    /**
     * Removes the loading state first. It shows an error only when createFromCause returns a
     * value; on null the loading is still removed, but nothing is shown.
     */
    private fun handleError(
        video: RtVideo,
        authorInfo: RtAuthorInfo?,
        cause: ErrorViewData.ErrorCause,
        extraParams: ErrorViewData.ExtraParams? = null
    ) {
        viewState.removeLoading()
        ErrorViewData.createFromCause(cause, video, appContext, extraParams)?.let {
            viewState.showError(it, authorInfo, video.videoHash)
        }
    }

    /**
     * Обработчик ошибки "ролик заблокирован по возрастному цензу".
     */
    private fun onAdultVideo(video: RtVideo, noErrorAction: (description: RtVideoDescriptionResponse) -> Unit) {
        // Loads play options with a 10000 ms timeout. The version string joins the video hash and
        // this class's simple name.
        val adultId = networkExecutor.execute(
            RtPlayOptionsRequest(
                videoHash = video.videoHash,
                referrer = URLEncoder.encode(playerController.optionsReferrer, "utf-8"),
                optionsPlatform = playerController.optionsPlatform,
                optionsParams = video.optionsParams,
                version = "${video.videoHash}-${PlayerErrorHandler::class.java.simpleName}",
                singleQuality = playerController.isSingleQuality(),
                pepper = video.pepper
            ),
            object : AbstractRequestListener<RtOptionsResponse>() {
                override fun onAfterRequest(data: RtOptionsResponse?) {
                    viewState.removeLoading()
                    if (data?.wasCancelled() == true) return
                    val name = data?.rtOptionsDetail?.name
                    // Any name other than age_restrictions_18, including one from a null response,
                    // shows the adult stub and retries from the stub's callback. That exact name
                    // retries at once. Either way, the retry passes skipAgeCheck as true, so the
                    // adult branch is not entered again.
                    if (name != "age_restrictions_18") {
                        playerController.showPlayerAdultStub(video) {
                            handleError(video, true, noErrorAction)
                        }
                    } else {
                        handleError(video, true, noErrorAction)
                    }
                }
            },
            10000
        )
        requestsIds.add(adultId)
    }


    /**
     * Обработчик платного ролика: без авторизации показывает ошибку подписки,
     * иначе проверяет покупку пакета.
     */
    private fun handlePaidVideo(
        video: RtVideo, videoResponse: RtVideoDescriptionResponse,
        noErrorAction: (description: RtVideoDescriptionResponse) -> Unit
    ) {
        // A user who is not logged in gets the subscription error at once, and no pack request is
        // made.
        val authorized = authorizationManager.isLoggedIn()
        if (!authorized) {
            handleError(
                video,
                authorInfo = videoResponse.author,
                cause = ErrorViewData.ErrorCause.VIDEO_IS_AVAILABLE_BY_SUBSCRIPTION
            )
            return
        }

        // videoResponse.id is passed as the hash. Because authorized is always true at this point,
        // makePackRequest builds a by-item-hash request, and productId is not used.
        val requestId = makePackRequest(videoResponse.id, videoResponse.productId?.toLong(), authorized) { response ->
            if (response?.wasCancelled() == true) return@makePackRequest
            if (response == null) {
                handleError(video, videoResponse.author, ErrorViewData.ErrorCause.DEFAULT)
                return@makePackRequest
            }
            // Only the svod state for android is read. A missing state counts as playable; only a
            // state that exists with purchased not true blocks playback.
            val state: RtMarketPurchaseState? = response.getState("svod", "android")
            if (state != null && state.purchased != true) {
                handleError(
                    video,
                    authorInfo = videoResponse.author,
                    cause = ErrorViewData.ErrorCause.VIDEO_IS_AVAILABLE_BY_SUBSCRIPTION
                )
            } else {
                noErrorAction(videoResponse)
            }
        }
        // A null id means no request was started. Either the needed id was missing, or execute
        // threw after onFinish(null) had already run.
        if (requestId != null) {
            requestsIds.add(requestId)
        } else {
            handleError(video, videoResponse.author, ErrorViewData.ErrorCause.DEFAULT)
        }
    }

    /**
     * Returns null without calling onFinish when the id the chosen request needs is missing: the
     * hash when authorized, or the product id when not. If building or executing the request
     * throws, onFinish(null) runs on the spot and null is returned.
     */
    private fun makePackRequest(videoHash: String?, productId: Long?, authorized: Boolean, onFinish: (data: RtMarketPackOfferResponse?) -> Unit): Long? {
        if (authorized && videoHash == null) return null
        if (!authorized && productId == null) return null
        return try {
            val request = if (authorized)
                RtMarketPackByItemHashRequest(videoHash!!)
            else
                RtMarketPackByProductRequest(productId!!)
            networkExecutor.execute(request, onFinish)
        } catch (e: Exception) {
            onFinish(null)
            null
        }
    }

    /**
     * Returns true only when the string converts to millis later than the current time. A null
     * publication returns false.
     */
    private fun notStarted(publication: String?): Boolean {
        val futureTime = publication?.getDateInMillis()
        return futureTime != null && futureTime > Calendar.getInstance(TimeZone.getDefault()).timeInMillis
    }

    companion object {
        /**
         * contains matches originType against these values exactly, including case.
         */
        private val OPEN_IN_BROWSER_TYPES = listOf("ifrm", "sprt", "ytb", "ntvp")
    }
}
