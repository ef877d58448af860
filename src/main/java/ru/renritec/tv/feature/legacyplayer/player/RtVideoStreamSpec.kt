package ru.renritec.tv.feature.legacyplayer.player

import ru.renritec.rutubeapi.network.request.options.RtVideoCaptions
import ru.renritec.tv.feature.legacyplayer.model.RtStreamProtocol

/**
 * The stream to play: its url and protocol, the DRM token of a DASH stream, subtitles and ads.
 */
data class RtVideoStreamSpec(
    val url: String,
    val protocol: RtStreamProtocol,
    val drmToken: String? = null,
    val subtitles: List<RtVideoCaptions>? = null,
    val advertData: AdvertData? = null,
)
