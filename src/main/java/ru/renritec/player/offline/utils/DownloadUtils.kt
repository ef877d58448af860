/*
 * Extensions that read a Download's request id and wrap a Download with the shared download
 * manager.
 */
package ru.renritec.player.offline.utils

import androidx.media3.exoplayer.offline.Download
import ru.renritec.player.offline.PlayerDownloadService
import ru.renritec.player.offline.core.PlayerDownloadContent

internal val Download.id: String
    get() = request.id

internal fun Download.toPlayerDownloadContent(): PlayerDownloadContent {
    return PlayerDownloadContent(this, PlayerDownloadService.getExoDownloadManager())
}
