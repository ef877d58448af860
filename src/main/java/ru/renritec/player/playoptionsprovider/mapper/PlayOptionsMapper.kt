/*
 * Turns PlayOptions into a Media3 MediaItem for HLS playback. Only the Video variant supplies a
 * manifest URI, subtitles and metadata; any other variant gets an empty URI, empty metadata and no
 * subtitles. toMediaItem combines the helpers below. The request metadata carries the video id,
 * the PlayOptions itself, and the origin and stream type strings, and getOriginType later reads
 * the origin type back from the built item. Live status comes from the stream type through
 * ContentType.resolve.
 */
package ru.renritec.player.playoptionsprovider.mapper

import android.net.Uri
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.MimeTypes
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid
import ru.renritec.adsdk.api.playoptions.AdvertItem
import ru.renritec.adsdk.sdk.api.media3.setAdvertSupportIfPossible
import ru.renritec.analytics.core.ContentType
import ru.renritec.player.playoptionsprovider.PlayOptions

@OptIn(ExperimentalUuidApi::class)
fun PlayOptions.toMediaItem(
    videoId: String,
    mediaExtras: List<Pair<String, Any>> = emptyList(),
    advertItems: List<AdvertItem>? = null,
    duration: Long? = null,
): MediaItem =
    MediaItem.Builder()
        .setUri(getManifestUri() ?: Uri.EMPTY)
        .setMimeType(MimeTypes.APPLICATION_M3U8)
        .setAdvertSupportIfPossible(videoId, advertItems, duration, isLiveStream = isLiveStream())
        .setMediaMetadata(
            toMediaMetadata(extras = mediaExtras)
        )
        .setSubtitleConfigurations(
            getSubtitles()
        )
        .setRequestMetadata(toRequestMetadata(videoId))
        .build()

fun PlayOptions.getManifestUri(): Uri? {
    if (this !is PlayOptions.Video) {
        return null
    }
    // A null stream type means on-demand video, which uses the balancer's m3u8 link. Otherwise the
    // first HLS live URL is used, so an empty list or a null url yields null.
    val streamType = this.streamType
    val m3u8manifest = if (streamType == null) {
        Uri.parse(this.videoBalancer.m3u8)
    } else {
        this.liveStreams.hls.firstOrNull()?.url?.let { Uri.parse(it) }
    }
    return m3u8manifest
}

fun PlayOptions.getSubtitles(): List<MediaItem.SubtitleConfiguration> =
    runCatching {
        val video = this as? PlayOptions.Video
        val captions = video?.captions
        if (captions != null && video != null) {
            val translations = captions.mapNotNull { caption ->
                val subFileUri = caption.file.takeIf { it.isNotEmpty() }?.let { Uri.parse(it) }
                val mimeType = caption.mimeType
                // mapNotNull drops captions that lack a file or a MIME type. For example, three
                // captions where one has no mimeType give two configurations.
                val subtitle = if (subFileUri != null && mimeType != null) {
                    MediaItem.SubtitleConfiguration.Builder(subFileUri)
                        .setLabel(caption.displayLang)
                        .setMimeType(mimeType)
                        .setLanguage(caption.langCode)
                        .setId(caption.id.toString())
                        .build()
                } else {
                    null
                }
                subtitle
            }
            translations
        } else {
            listOf()
        }
    }.getOrElse { listOf() }

fun PlayOptions.toMediaMetadata(extras: List<Pair<String, Any>>): MediaMetadata =
    if (this is PlayOptions.Video) {
        MediaMetadata.Builder()
            .setTitle(title)
            .setArtworkUri(Uri.parse("$thumbnailUrl?size=m"))
            .setDescription(description)
            .setSubtitle(author.name)
            .setArtist(tv?.name ?: author.name)
            .setExtras(
                bundleOf(
                    "manifestUrl" to (this.getManifestUri() ?: Uri.EMPTY),
                    *extras.toTypedArray()
                )
            )
            .build()
    } else {
        MediaMetadata.EMPTY
    }

@OptIn(ExperimentalUuidApi::class)
fun PlayOptions.toRequestMetadata(videoId: String): MediaItem.RequestMetadata {
    // The capacity of 4 matches the four keys written below.
    val extras = Bundle(4).apply {
        putString("VIDEO_ID_METADATA_KEY", videoId)
        putParcelable("PLAY_OPTIONS_METADATA_KEY", this@toRequestMetadata)
        // For non-video options, the origin and stream type are stored as empty strings rather
        // than left absent.
        putString("ORIGIN_TYPE_METADATA_KEY", (this@toRequestMetadata as? PlayOptions.Video)?.remoteOriginType ?: "")
        putString("STREAM_TYPE_METADATA_KEY", (this@toRequestMetadata as? PlayOptions.Video)?.streamType ?: "")
    }

    // A random URI gives each request its own media URI
    val requestMetadata = MediaItem.RequestMetadata.Builder()
        .setMediaUri(Uri.parse(Uuid.random().toString()))
        .setExtras(extras)
        .build()
    return requestMetadata
}

/**
 * Returns null when the item has no request extras, for example when it was built without
 * toRequestMetadata.
 */
fun MediaItem.getOriginType(): String? = requestMetadata.extras?.getString("ORIGIN_TYPE_METADATA_KEY")

/**
 * Any non-null streamType counts as a live stream.
 */
fun PlayOptions.Video.getContentType(): ContentType =
    ContentType.resolve(
        originType = this.remoteOriginType,
        streamType = this.streamType,
        isAudio = null,
        isLiveStream = this.streamType != null
    )

/**
 * Non-video options produce a null content type, so they report false. The result is true only for
 * LIVE or STREAM.
 */
fun PlayOptions.isLiveStream(): Boolean {
    val contentType = (this as? PlayOptions.Video)?.getContentType()
    return contentType == ContentType.LIVE || contentType == ContentType.STREAM
}
