// Stand-in for the Yandex Mobile Ads instream SDK's ad model (see YandexAdsLoader.kt).
package com.yandex.mobile.ads.video.playback.model

class VideoAd
