package ru.renritec.tv.feature.legacyplayer.model

import ru.renritec.tv.feature.legacyplayer.player.RtVideoStreamSpec

/**
 * What is known of the shown stream: its spec, the manifest's track count and the qualities.
 */
class RtVideoInfo(
    val streamSpec: RtVideoStreamSpec,
) {
    var videoTracksCount: Int? = null
        private set
    var availableQualities: List<RtVideoQuality>? = null
        private set

    fun setVideoTracksCountFromManifest(count: Int?) {
        videoTracksCount = count
    }

    fun setAvailableQualities(qualities: List<RtVideoQuality>?) {
        availableQualities = qualities
    }
}
