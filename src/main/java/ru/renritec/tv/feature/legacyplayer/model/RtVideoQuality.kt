package ru.renritec.tv.feature.legacyplayer.model

/**
 * One video track of the stream; [auto] stands for adaptive selection, [index] is the track's
 * index within its group.
 */
data class RtVideoQuality(
    val index: Int,
    val bitrate: Int,
    val heightPixel: Int,
    val frameRate: Float,
    val auto: Boolean = false,
) {
    companion object {
        val AUTO = RtVideoQuality(index = -1, bitrate = 0, heightPixel = 0, frameRate = 0f, auto = true)
    }
}

data class RtQualitiesInfo(
    val availableQualities: List<RtVideoQuality>,
    val selectedIndex: Int,
)
