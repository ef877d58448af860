/*
 * Builds the track selection parameters for a download from a media's Tracks. Track groups are
 * grouped by type, and only audio, video, text and image groups are kept. Each group's supported
 * tracks become SupportedTrack entries, which carry their bitrate, size and height. Four
 * overridable hooks pick the tracks, with video picked last. The picks become per-group overrides
 * on top of DownloadHelper's default parameters. By default all audio, text and image tracks are
 * kept and video is cut to a single track, and context must be set before select runs.
 */
package ru.renritec.player.offline.impls.selector

import android.content.Context
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.TrackGroup
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.Tracks
import androidx.media3.exoplayer.offline.DownloadHelper
import kotlin.properties.Delegates
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.renritec.player.offline.utils.calculateSizeByFixedBitrate
import ru.renritec.player.offline.utils.getFixedBitrate
import ru.renritec.player.offline.utils.smallestHeightPx

/**
 *
 * Для видео выбирает самый большой.
 * Для остальных дорожек ничего не фильтрует
 */
internal open class SimpleDownloadTrackSelector {

    /**
     * Delegates.notNull throws IllegalStateException if this is read before it is assigned; select
     * reads it to get the default parameters.
     */
    var context: Context by Delegates.notNull()

    /**
     * @param tracks дорожки, из которых нужно выбрать
     * @return параметры с переопределенными (см. [TrackSelectionParameters.overrides]) дорожками, которые надо скачать
     */
    suspend fun select(
        tracks: Tracks,
        videoId: String,
        additionalData: Any?,
        hlsAudioBitrate: Int,
        contentDurationMs: Long,
    ): TrackSelectionParameters = withContext(Dispatchers.IO) {
        // Other track types are dropped here, so the final parameters leave them at
        // DownloadHelper's defaults; all groups of one type are flattened into a single list.
        val supportedTracksMap: Map<Int, List<SupportedTrack>> = buildMap {
            tracks
                .groups
                .groupBy { it.type }
                .filterKeys { it == C.TRACK_TYPE_AUDIO || it == C.TRACK_TYPE_VIDEO || it == C.TRACK_TYPE_TEXT || it == C.TRACK_TYPE_IMAGE }
                .mapValuesTo(this) { entry ->
                    entry
                        .value
                        .flatMap { group ->
                            group.toSupportedTracks(
                                durationMs = contentDurationMs,
                                hlsAudioBitrate = hlsAudioBitrate,
                            )
                        }
                }
        }

        val selectedTextTracks: List<SupportedTrack> = selectTextTracks(
            videoId = videoId,
            textTracks = supportedTracksMap[C.TRACK_TYPE_TEXT].orEmpty(),
            additionalData = additionalData
        )
        val selectedImageTracks: List<SupportedTrack> = selectImageTracks(
            videoId = videoId,
            imageTracks = supportedTracksMap[C.TRACK_TYPE_IMAGE].orEmpty(),
            additionalData = additionalData
        )
        val selectedAudioTracks: List<SupportedTrack> = selectAudioTracks(
            videoId = videoId,
            audioTracks = supportedTracksMap[C.TRACK_TYPE_AUDIO].orEmpty(),
            additionalData = additionalData
        )
        // Video is picked last and receives the other picks, so an override can take the already
        // chosen text, image and audio tracks into account.
        val selectedVideoTracks: List<SupportedTrack> = selectVideoTracks(
            videoId = videoId,
            videoTracks = supportedTracksMap[C.TRACK_TYPE_VIDEO].orEmpty(),
            additionalData = additionalData,
            otherSelectedTracks = selectedTextTracks + selectedImageTracks + selectedAudioTracks
        )

        // Each of the four types gets an entry even when nothing was picked, so the loop below can
        // disable that type.
        val selectedTracksMap: Map<Int, Map<TrackGroup, TrackSelectionOverride>> = mapOf(
            C.TRACK_TYPE_TEXT to selectedTextTracks.toTrackSelectionOverride(),
            C.TRACK_TYPE_IMAGE to selectedImageTracks.toTrackSelectionOverride(),
            C.TRACK_TYPE_AUDIO to selectedAudioTracks.toTrackSelectionOverride(),
            C.TRACK_TYPE_VIDEO to selectedVideoTracks.toTrackSelectionOverride(),
        )

        DownloadHelper.getDefaultTrackSelectorParameters(context)
            .buildUpon()
            .apply {
                for ((type, overrides) in selectedTracksMap) {
                    // A type with no picks is disabled so none of its tracks are downloaded; its
                    // old overrides are cleared before the new ones are added, so only these picks
                    // remain.
                    setTrackTypeDisabled(type, overrides.isEmpty())
                    clearOverridesOfType(type)
                    for (override in overrides.values) {
                        addOverride(override)
                    }
                }
            }
            .build()
    }

    /**
     * A single supported track at index inside group; the derived values below are computed once,
     * with the same durationMs and hlsAudioBitrate for every track of one select call.
     */
    data class SupportedTrack constructor(
        val group: Tracks.Group,
        val index: Int,
        val format: Format,
        val durationMs: Long,
        val hlsAudioBitrate: Int,
    ) {
        val bitrate: Int = format.getFixedBitrate(hlsAudioBitrate = hlsAudioBitrate)
        val contentBytes: Long = format.calculateSizeByFixedBitrate(durationMs = durationMs, hlsAudioBitrate = hlsAudioBitrate)
        val smallestHeightPx: Int = format.smallestHeightPx()

        fun asList(): List<SupportedTrack> = listOf(this)
    }

    /**
     * Sorts ascending by smallestHeightPx, then by bitrate, and keeps the last one. For example,
     * 720/2000000, 1080/4000000 and 1080/6000000 give 1080/6000000. A list of zero or one tracks
     * is returned unchanged.
     */
    fun List<SupportedTrack>.getMaxVideoQualityTracks(): List<SupportedTrack> {
        if (isEmpty()) return emptyList()
        if (size == 1) return this
        return sortedWith(
            compareBy({ it.smallestHeightPx }, { it.bitrate })
        ).last().asList()
    }

    /**
     * The default keeps every supported audio track; subclasses may narrow the list.
     */
    open suspend fun selectAudioTracks(
        videoId: String,
        audioTracks: List<SupportedTrack>,
        additionalData: Any?
    ): List<SupportedTrack> {
        return audioTracks
    }

    open suspend fun selectVideoTracks(
        videoId: String,
        videoTracks: List<SupportedTrack>,
        additionalData: Any?,
        otherSelectedTracks: List<SupportedTrack>
    ): List<SupportedTrack> {
        return videoTracks.getMaxVideoQualityTracks()
    }

    /**
     * The default keeps every supported image track.
     */
    open suspend fun selectImageTracks(
        videoId: String,
        imageTracks: List<SupportedTrack>,
        additionalData: Any?
    ): List<SupportedTrack> {
        return imageTracks
    }

    /**
     * The default keeps every supported text track.
     */
    open suspend fun selectTextTracks(
        videoId: String,
        textTracks: List<SupportedTrack>,
        additionalData: Any?
    ): List<SupportedTrack> {
        return textTracks
    }

    /**
     * Tracks from one media track group merge into one override that lists all their indices, so
     * picks 0 and 2 of one group become a single override with [0, 2].
     */
    private fun List<SupportedTrack>.toTrackSelectionOverride(): Map<TrackGroup, TrackSelectionOverride> {
        return this
            .groupBy { it.group.mediaTrackGroup }
            .mapValues { entry ->
                TrackSelectionOverride(
                    entry.key,
                    entry.value.map { it.index }
                )
            }
    }

    private fun Tracks.Group.toSupportedTracks(
        durationMs: Long,
        hlsAudioBitrate: Int,
    ): List<SupportedTrack> {
        // Unsupported indices are skipped, but the kept tracks keep their original indices, so the
        // overrides point at the right tracks inside the group.
        return (0..<length)
            .asSequence()
            .filter { isTrackSupported(it) }
            .map { index ->
                SupportedTrack(
                    group = this@toSupportedTracks,
                    index = index,
                    format = getTrackFormat(index),
                    durationMs = durationMs,
                    hlsAudioBitrate = hlsAudioBitrate,
                )
            }
            .toList()
    }
}
