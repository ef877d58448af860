/*
 * Bundles a video with the rest of its playlist, an optional description response, the isBlack
 * flag, optional ShowVideoArgs and a playlist id, as one Serializable value.
 */
package ru.renritec.rutubecore.ui.fragment.video

import java.io.Serializable
import java.util.ArrayList
import ru.renritec.rutubeapi.network.request.video.RtVideoDescriptionResponse
import ru.renritec.rutubeapi.network.rtvideo.RtVideo

data class VideoDescriptionParams(
    val video: RtVideo,
    val restPlaylist: ArrayList<RtVideo>,
    val videoDescriptionResponse: RtVideoDescriptionResponse?,
    val isBlack: Boolean,
    val showVideoArgs: ShowVideoArgs?,
    val playlistId: String?,
) : Serializable
