/*
 * Builds the subtitle, speed and quality choices offered by the player. Subtitle and quality lists
 * start with a fixed entry, Off or Auto, followed by what the current tracks offer. Speeds come
 * from a fixed table. Each result also marks the player's last selection, found by matching it
 * against the built list.
 */
package ru.renritec.tv.feature.legacyplayer.player

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.trackselection.MappingTrackSelector
import ru.renritec.rutubeapi.network.request.options.RtVideoCaptions
import ru.renritec.tv.feature.legacyplayer.model.RtQualitiesInfo
import ru.renritec.tv.feature.legacyplayer.model.RtSpeedInfo
import ru.renritec.tv.feature.legacyplayer.model.RtSubsInfo
import ru.renritec.tv.feature.legacyplayer.model.RtVideoQuality
import ru.renritec.tv.feature.legacyplayer.model.RtVideoSpeed
import ru.renritec.tv.feature.legacyplayer.model.RtVideoSub
import ru.renritec.tv.feature.legacyplayer.source.RtBaseManifestWrapper

/**
 * getSpeeds looks up the selection here by data-class equality on the coefficient. A speed outside
 * this table, such as 1.1, gives index -1, which is not clamped.
 */
private val speeds = listOf(0.5, 0.75, 1.0, 1.25, 1.5, 2.0).map { RtVideoSpeed(it) }

/**
 * The id of the group's track (a side-loaded subtitle's is its subId), without a "<source index>:" prefix.
 */
internal fun Tracks.Group.getMediaTrackIdWithoutGroupIndex(): String =
    getTrackFormat(0).id.orEmpty().substringAfter(':')

/**
 * "Off" first, then each caption whose text track the player holds (the track id is its subId).
 */
internal fun getSubs(player: RtPlayer, captions: List<RtVideoCaptions>, groups: List<Tracks.Group>?): RtSubsInfo {
    // Only text groups are used. The part after ':' must parse as an Int, so "2:15" gives 15, a
    // bare "15" stays 15, and non-numeric ids are dropped.
    val ids = groups.orEmpty().filter { it.type == C.TRACK_TYPE_TEXT }
        .mapNotNull { it.getMediaTrackIdWithoutGroupIndex().toIntOrNull() }
    // Drops captions with no subId or with no matching text track; the filter also guarantees
    // subId is non-null for the !! below.
    val subs = captions.filter { it.subId != null && it.subId in ids }.map {
        // The title falls back to the code and then to an empty string, and index is always 0.
        RtVideoSub(langTitle = it.langTitle ?: it.code.orEmpty(), code = it.code, mediaGroupId = it.subId!!, index = 0)
    }
    // Off always sits at position 0, and the selection is given as the last selected subtitle's
    // langTitle, not as an index.
    return RtSubsInfo(listOf(RtVideoSub.subtitlesOff) + subs, player.lastSelectedVideoSubtitle.langTitle)
}

internal fun getSpeeds(player: RtPlayer): RtSpeedInfo =
    RtSpeedInfo(speeds, speeds.indexOf(player.lastSelectedVideoSpeed))

/**
 * "Auto" first, then the tracks of the first video group.
 */
internal fun getAvailableQualities(
    player: RtPlayer,
    trackInfo: MappingTrackSelector.MappedTrackInfo,
    sourceWrapper: RtBaseManifestWrapper?,
): RtQualitiesInfo? {
    // Uses the first renderer of video type, and returns null when there is none.
    val renderer = (0 until trackInfo.rendererCount)
        .firstOrNull { trackInfo.getRendererType(it) == C.TRACK_TYPE_VIDEO } ?: return null
    val groups = trackInfo.getTrackGroups(renderer)
    if (groups.length == 0) return null
    // Only the first track group is listed, even if the renderer has more.
    val group = groups[0]
    // Auto takes position 0, so track i sits at position i + 1; a group of 3 tracks yields 4
    // entries.
    val qualities = listOf(RtVideoQuality.AUTO) + (0 until group.length).map {
        val format = group.getFormat(it)
        RtVideoQuality(index = it, bitrate = format.bitrate, heightPixel = format.height, frameRate = format.frameRate)
    }
    // The lookup uses data-class equality on every field. A missing match gives -1, which is
    // raised to 0, the Auto entry.
    return RtQualitiesInfo(qualities, qualities.indexOf(player.lastSelectedVideoQuality).coerceAtLeast(0))
}
