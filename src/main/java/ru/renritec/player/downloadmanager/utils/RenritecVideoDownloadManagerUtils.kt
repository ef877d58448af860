/*
 * Extension functions on RenritecVideoDownloadManager turn a stored download and its saved
 * metadata into the player's PlayInfo, PlayOptions or Media3 MediaItem for one video id. Each
 * public function looks the download up on the IO dispatcher and, when none is found, returns a
 * deleted-video stub instead of throwing. asPlayOptions serves getDownloadedPlayOptions and also
 * seeds the MediaItem, whose source fields are then overwritten from the stored download request.
 */
package ru.renritec.player.downloadmanager.utils

import androidx.media3.common.MediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.renritec.multiplatform.shared.video.entity.OriginType
import ru.renritec.player.downloadmanager.RenritecVideoDownloadManager
import ru.renritec.player.downloadmanager.domain.model.DownloadContentWithMetaData
import ru.renritec.player.playinfoprovider.PlayInfo
import ru.renritec.player.playoptionsprovider.PlayOptions
import ru.renritec.player.playoptionsprovider.mapper.toMediaItem

/**
 * The lookup runs inside withContext(Dispatchers.IO), so callers can suspend from the main thread;
 * a missing download yields a Failed result, not an exception.
 */
public suspend fun RenritecVideoDownloadManager.getDownloadedPlayInfo(videoId: String): PlayInfo {
    return withContext(Dispatchers.IO) {
        getDownloadWithMetadataById(videoId)?.asPlayInfo()
            ?: createPlayInfoDeletedStub(videoId)
    }
}

public suspend fun RenritecVideoDownloadManager.getDownloadedPlayOptions(videoId: String): PlayOptions {
    return withContext(Dispatchers.IO) {
        getDownloadWithMetadataById(videoId)?.asPlayOptions()
            ?: createPlayOptionsDeletedStub()
    }
}

public suspend fun RenritecVideoDownloadManager.getDownloadedPlayerMediaItem(
    videoId: String
): MediaItem {
    return withContext(Dispatchers.IO) {
        val downloadContent = getDownloadWithMetadataById(videoId)
        if (downloadContent != null) {
            // The custom cache key, MIME type and stream keys are copied from the request the
            // download was made with, so playback uses the same cache entries and tracks that were
            // stored.
            val request = downloadContent.playerDownloadContent.download.request
            // Point the media item at the downloaded content instead of the remote stream
            downloadContent.asPlayOptions()
                .toMediaItem(videoId)
                .buildUpon()
                .setMediaId(videoId)
                .setUri(downloadContent.playerDownloadContent.uri)
                .setCustomCacheKey(request.customCacheKey)
                .setMimeType(request.mimeType)
                .setStreamKeys(request.streamKeys)
                .build()
        } else {
            // With no download, the item is built from the stub options rather than from any local
            // URI.
            createPlayOptionsDeletedStub().toMediaItem(videoId)
        }
    }
}

/**
 * The fields are copied from the saved metadata, except remoteOriginType, which is fixed to
 * OriginType.Rtb for every download.
 */
internal fun DownloadContentWithMetaData.asPlayInfo(): PlayInfo.Success {
    return downloadVideoMetadata.let { metadata ->
        PlayInfo.Success(
            id = metadata.videoId,
            title = metadata.title,
            authorInfo = PlayInfo.Success.AuthorInfo(
                id = metadata.authorId,
                name = metadata.authorName,
                siteUrl = metadata.authorSiteUrl,
                avatarUrl = metadata.authorAvatar
            ),
            remoteOriginType = OriginType.Rtb.remoteOriginType,
            isOfficial = metadata.isOfficial,
            description = metadata.description,
            publicationTs = metadata.publicationTs,
            thumbnailUrl = metadata.previewUrl,
            duration = metadata.duration,
        )
    }
}

internal fun DownloadContentWithMetaData.asPlayOptions(): PlayOptions.Video {
    return downloadVideoMetadata.let {
        // The numeric id is parsed from videoId: "42" gives 42, while a non-numeric id such as
        // "abc" gives -1. Both balancer URLs are the local download URI. Tags, live streams and
        // the moderation restriction are left empty or false.
        PlayOptions.Video(
            id = it.videoId.toIntOrNull() ?: -1,
            author = PlayOptions.Video.Author(
                id = it.authorId,
                url = it.authorSiteUrl,
                name = it.authorName,
                avatarUrl = it.authorAvatar
            ),
            moderationRestriction = false,
            videoId = it.videoId,
            description = it.description,
            liveStreams = PlayOptions.Video.LiveStreams(),
            thumbnailUrl = it.previewUrl,
            title = it.title,
            videoBalancer = PlayOptions.Video.VideoBalancer(
                default = playerDownloadContent.uri.toString(),
                m3u8 = playerDownloadContent.uri.toString()
            ),
            tags = emptyList(),
            stats = it.stats,
            statsApi = it.statsApi,
            remoteOriginType = OriginType.Rtb.remoteOriginType
        )
    }
}

/**
 * The stub ignores which video was asked for and always carries the same name and message.
 */
internal fun createPlayOptionsDeletedStub(): PlayOptions.Stub {
    // The stub holds a single language entry, with lang "ru".
    return PlayOptions.Stub(
        languages = listOf(
            PlayOptions.Stub.OptionsLanguage(
                lang = "ru",
                description = "Видео удалено"
            )
        ),
        name = "default_does_not_exists_video"
    )
}

/**
 * A deleted download answers as a missing video: HTTP 404.
 */
internal fun createPlayInfoDeletedStub(videoId: String): PlayInfo.Failed {
    // pepper is empty and isAccessDenied is false, so the failure reads as absence rather than a
    // refused permission.
    return PlayInfo.Failed(
        id = videoId,
        pepper = "",
        isAccessDenied = false,
        httpErrorCode = 404
    )
}
