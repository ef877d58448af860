/*
 * Asks the download manager to resume all downloads, passing inForeground = false.
 */
package ru.renritec.player.downloadmanager.domain

import ru.renritec.player.offline.core.PlayerDownloadManager

class ResumeAllDownloadsUseCase(
    private val playerDownloadManager: PlayerDownloadManager,
) : suspend () -> Unit {

    override suspend operator fun invoke() {
        playerDownloadManager.resumeAllDownloads(inForeground = false)
    }
}
