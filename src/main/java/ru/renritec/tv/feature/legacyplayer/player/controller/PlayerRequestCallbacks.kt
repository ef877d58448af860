package ru.renritec.tv.feature.legacyplayer.player.controller

import ru.renritec.rutubeapi.network.executor.AbstractRequestArrayListener
import ru.renritec.rutubeapi.network.executor.AbstractRequestListener
import ru.renritec.rutubeapi.network.request.base.BaseRequest
import ru.renritec.rutubeapi.network.request.base.BaseResponse
import ru.renritec.rutubeapi.network.request.options.RtOptionsResponse
import ru.renritec.rutubeapi.network.request.streaminfo.RtUserStreamInfoRequest
import ru.renritec.rutubeapi.network.request.streaminfo.RtUserStreamInfoResponse
import ru.renritec.rutubeapi.network.request.trackinfo.RtPlayTrackinfoResponse
import ru.renritec.rutubeapi.network.rtvideo.RtVideo
import ru.renritec.tv.feature.legacyplayer.player.controller.state.video.ObtainingManifestVideoState
import ru.renritec.tv.feature.legacyplayer.player.controller.state.video.VideoFatalErrorState

/**
 * Takes the play options and track info requested together for [videoToPlay]. A user stream asks
 * for its stream info first; then the video plays, or the options' error panel is shown.
 */
internal class PlayVideosCallback(
    private val controller: RenritecPlayerController,
    private val videoToPlay: RtVideo,
    private val requests: List<BaseRequest<out BaseResponse>>,
) : AbstractRequestArrayListener() {

    override fun onFinish(responses: Map<BaseRequest<out BaseResponse>, BaseResponse>) {
        // Answers for a video that is no longer the current one are dropped.
        if (controller.video !== videoToPlay) return
        val options = requests.firstNotNullOfOrNull { responses[it] as? RtOptionsResponse }
        val trackinfo = requests.firstNotNullOfOrNull { responses[it] as? RtPlayTrackinfoResponse }
        controller.optionsResponse = options
        controller.trackinfoResponse = trackinfo
        controller.listeners.forEach { it.onTrackinfoOptionsFinish(options, trackinfo) }

        if (options?.rtOptionsDetail?.isUserStreamBlock() == true && controller.userStreamInfoResponse == null) {
            controller.networkExecutor.execute(
                RtUserStreamInfoRequest(videoToPlay.videoHash),
                ProcessTimedErrorCallback(controller),
            )
        } else {
            controller.showVideoOrError(videoToPlay)
        }
    }
}

/**
 * Takes the user stream info: a stream on the air gets its options again, otherwise the error
 * panel shows the stream's state.
 */
internal class ProcessTimedErrorCallback(
    private val controller: RenritecPlayerController,
) : AbstractRequestListener<RtUserStreamInfoResponse>() {

    override fun onAfterRequest(response: RtUserStreamInfoResponse?) {
        val video = controller.video ?: return
        controller.userStreamInfoResponse = response
        if (response?.isSuccess == true && response.status == RtUserStreamInfoResponse.Status.NeedsRequestOptions) {
            controller.playVideo(video)
        } else {
            controller.showVideoOrError(video)
        }
    }
}

internal class PerformChainedNetworkRequestCallback<Resp : BaseResponse>(
    private val onSuccess: (Resp) -> Unit,
    private val onAfter: () -> Unit,
) : AbstractRequestListener<Resp>() {

    override fun onSuccess(successResponse: Resp) {
        onSuccess.invoke(successResponse)
    }

    override fun onAfterRequest(response: Resp?) {
        onAfter.invoke()
    }
}

/**
 * Plays the stream the options offer, or shows the options' error panel.
 */
internal fun RenritecPlayerController.showVideoOrError(video: RtVideo) {
    val error = errorFromOptions(video)
    val streamSpec = streamSpecFromOptions()
    if (error != null) {
        changeState(listOf(VideoFatalErrorState(error, null)))
    } else if (streamSpec != null) {
        player.showVideo(streamSpec, video)
        changeState(listOf(ObtainingManifestVideoState()))
    }
}
