// Stand-in for the Yandex Mobile Ads instream loader for ExoPlayer 2 (the ad service is not rebuilt here): an
// AdsLoader that asks for no ads and reports an ad playback state without ad groups, so the content plays at once.
package com.yandex.mobile.ads.instream.exoplayer

import android.content.Context
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.ads.AdPlaybackState
import com.google.android.exoplayer2.source.ads.AdsLoader
import com.google.android.exoplayer2.source.ads.AdsMediaSource
import com.google.android.exoplayer2.ui.AdViewProvider
import com.google.android.exoplayer2.upstream.DataSpec
import com.yandex.mobile.ads.instream.InstreamAdRequestConfiguration
import com.yandex.mobile.ads.video.playback.VideoAdPlaybackListener
import java.io.IOException

class YandexAdsLoader(
    context: Context,
    private val configuration: InstreamAdRequestConfiguration,
) : AdsLoader {

    private var listener: VideoAdPlaybackListener? = null
    private var player: Player? = null

    fun setVideoAdPlaybackListener(listener: VideoAdPlaybackListener?) {
        this.listener = listener
    }

    override fun setPlayer(player: Player?) {
        this.player = player
    }

    override fun release() {
        player = null
        listener = null
    }

    override fun setSupportedContentTypes(vararg contentTypes: Int) = Unit

    override fun start(
        adsMediaSource: AdsMediaSource,
        adTagDataSpec: DataSpec,
        adsId: Any,
        adViewProvider: AdViewProvider,
        eventListener: AdsLoader.EventListener,
    ) {
        eventListener.onAdPlaybackState(AdPlaybackState(adsId))
    }

    override fun stop(adsMediaSource: AdsMediaSource, eventListener: AdsLoader.EventListener) = Unit

    override fun handlePrepareComplete(adsMediaSource: AdsMediaSource, adGroupIndex: Int, adIndexInAdGroup: Int) = Unit

    override fun handlePrepareError(
        adsMediaSource: AdsMediaSource,
        adGroupIndex: Int,
        adIndexInAdGroup: Int,
        exception: IOException,
    ) = Unit
}
