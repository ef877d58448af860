/*
 * Turns player events into monitoring session actions on the client. Restart and resume reopen a
 * session for the current item, autoplay opens one for the next item, and a shorts change opens
 * one only for shorts items. A video start passes its own details, a quality change updates the
 * live session and a background stop ends it; all other events are ignored.
 */
package ru.renritec.player.plugin.renritec.monitoring.vigo.internal

import ru.renritec.multiplatform.shared.video.entity.OriginType
import ru.renritec.player.playoptionsprovider.mapper.getOriginType
import ru.renritec.player.plugin.renritec.playerevents.RenritecPlayerEvent

internal suspend fun observePlayerEvents(client: RenritecMonitoringVigoPluginForClient, event: RenritecPlayerEvent) {
    when (event) {
        is RenritecPlayerEvent.EndScreenRestartButtonClicked,
        is RenritecPlayerEvent.ResumedFromBackground,
        -> {
            val currentMediaItem = client.player.currentMediaItem
            // With no current item the existing session is left as it is.
            if (currentMediaItem != null) {
                // Counts as downloaded when either the playlist source or the video source says
                // so.
                val isDownloaded = client.isDownloaded(
                    client.playlistPlugin.currentSource,
                    client.videoPlugin.currentSource,
                )
                client.startSession(currentMediaItem, isDownloaded)
            }
        }

        is RenritecPlayerEvent.AutoPlayVideoStart -> {
            // Unlike the end screen, this does not wrap to the first item, so autoplay from the
            // last item starts nothing.
            val nextMediaItem = client.player.takeIf { it.hasNextMediaItem() }
                ?.getMediaItemAt(client.player.nextMediaItemIndex)
            if (nextMediaItem != null) {
                // The next sources are read because the session belongs to the item about to play.
                val isDownloaded = client.isDownloaded(
                    client.playlistPlugin.getNextVideoSource(),
                    client.videoPlugin.getNextVideoSource(),
                )
                client.startSession(nextMediaItem, isDownloaded)
            }
        }

        is RenritecPlayerEvent.ShortsVideoChanged -> {
            // Guards getMediaItemAt against an index beyond the end of the list.
            if (event.index < client.player.mediaItemCount) {
                val item = client.player.getMediaItemAt(event.index)
                val originType = item.getOriginType().run { OriginType.fromRemoteOriginType(this) }
                // Shorts items are passed as not downloaded, so a session is always started for
                // them.
                if (originType == OriginType.Shorts) {
                    client.startSession(item, false)
                }
            }
        }

        is RenritecPlayerEvent.VideoStart -> {
            client.startSession(
                event.videoId,
                event.isDownloadedVideo,
                event.contentTypeParams,
                event.isPlaylist,
            )
        }

        is RenritecPlayerEvent.VideoQualityChanged -> {
            client.handleQualityChange(event)
        }

        is RenritecPlayerEvent.StopedByBackground -> {
            client.stopSession()
        }

        else -> {}
    }
}
