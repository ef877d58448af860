// Stand-in for the Yandex Mobile Ads instream SDK's ad playback listener (see YandexAdsLoader.kt).
package com.yandex.mobile.ads.video.playback

import com.yandex.mobile.ads.video.playback.model.VideoAd

interface VideoAdPlaybackListener {
    fun onAdStarted(videoAd: VideoAd)
    fun onAdClicked(videoAd: VideoAd)
    fun onAdPaused(videoAd: VideoAd)
    fun onAdResumed(videoAd: VideoAd)
    fun onAdStopped(videoAd: VideoAd)
    fun onAdPrepared(videoAd: VideoAd)
    fun onAdCompleted(videoAd: VideoAd)
    fun onAdSkipped(videoAd: VideoAd)
    fun onImpression(videoAd: VideoAd)
    fun onAdError(videoAd: VideoAd)
    fun onVolumeChanged(videoAd: VideoAd, volume: Float)
}
