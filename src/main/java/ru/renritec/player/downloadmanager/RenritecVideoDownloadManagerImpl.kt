/*
 * Implements the video download manager and the expired-content repository used by the delete
 * worker, mostly by handing each call to an injected use case or helper. Construction registers
 * the object as the shared instance and launches worker enqueueing in preparingDownloadingScope,
 * the same scope that download preparation runs in. startDownload launches PrepareDownloadJob,
 * which wraps the start use case in a Result so that failures reach the terminal-state notifier.
 * Private helper classes filter downloaded content, tear down work on an authorization change, and
 * turn deletion and terminal download events into popups or notifier calls.
 */
package ru.renritec.player.downloadmanager

import android.content.Context
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import ru.renritec.multiplatform.core.notifications.core.PopupNotificationManager
import ru.renritec.multiplatform.shared.authorization.manager.AuthorizedUser
import ru.renritec.player.downloadmanager.data.DownloadSettingsRepository
import ru.renritec.player.downloadmanager.domain.DeleteExpiredDownloadContentsUseCase
import ru.renritec.player.downloadmanager.domain.GetAllDownloadedContentUseCase
import ru.renritec.player.downloadmanager.domain.GetExpiredDownloadContentsUseCase
import ru.renritec.player.downloadmanager.domain.GetHoursToFirstExpireOfDownloadedContentUseCase
import ru.renritec.player.downloadmanager.domain.ResumeAllDownloadsUseCase
import ru.renritec.player.downloadmanager.domain.StartDownloadingUseCase
import ru.renritec.player.downloadmanager.domain.StopAllDownloadingUseCase
import ru.renritec.player.downloadmanager.domain.model.DownloadContentWithMetaData
import ru.renritec.player.downloadmanager.domain.model.ExpiredDownloadedContent
import ru.renritec.player.downloadmanager.utils.DeleteExpiredDownloadContentWorker
import ru.renritec.player.downloadmanager.utils.PendingVideoDeleteManager
import ru.renritec.player.downloadmanager.utils.TerminalDownloadStateNotifier
import ru.renritec.player.offline.PlayerDownloadService
import ru.renritec.player.offline.core.PlayerDownloadManager
import ru.renritec.player.playinfoprovider.PlayInfo
import ru.renritec.player.playoptionsprovider.PlayOptions

class RenritecVideoDownloadManagerImpl internal constructor(
    private val applicationContext: Context,
    private val downloadSettingsRepository: DownloadSettingsRepository,
    private val pendingVideoDeleteManager: PendingVideoDeleteManager,
    private val popupNotificationManager: PopupNotificationManager,
    private val preparingDownloadingScope: CoroutineScope,
    private val resumeAllDownloadsUseCase: ResumeAllDownloadsUseCase,
    private val startDownloadingUseCase: StartDownloadingUseCase,
    private val stopAllDownloadingUseCase: StopAllDownloadingUseCase,
    private val terminalDownloadStateNotifier: TerminalDownloadStateNotifier,
    private val getAllDownloadedContentUseCase: GetAllDownloadedContentUseCase,
    private val getExpiredDownloadContentsUseCase: GetExpiredDownloadContentsUseCase,
    private val deleteExpiredDownloadContentsUseCase: DeleteExpiredDownloadContentsUseCase,
    private val getHoursToFirstExpireUseCase: GetHoursToFirstExpireOfDownloadedContentUseCase,
) : RenritecVideoDownloadManager, DeleteExpiredDownloadContentWorker.ExpiredDownloadedContentRepository {

    init {
        // Each construction overwrites the shared instance, so the most recently built manager is
        // the one reachable through it.
        RenritecVideoDownloadManager.instance = this
        // Expired downloads are looked for from the start, then at each nearest expiry.
        preparingDownloadingScope.launch { enqueueDeleteWorkerTask() }
    }

    /**
     * Saves the video's metadata and images, then starts its download.
     */
    fun startDownload(videoId: String, playInfo: PlayInfo.Success, playOptions: PlayOptions.Video) {
        // launch returns at once; the preparation runs as a child of preparingDownloadingScope, so
        // cancelChildren on that scope also cancels any preparation still in progress.
        preparingDownloadingScope.launch {
            // Cancellation is rethrown so that runCatching inside the job does not hide it from
            // the coroutine machinery; only Exception subtypes are passed on to the notifier.
            PrepareDownloadJob(videoId, playInfo, playOptions)(this).onFailure { error ->
                if (error is CancellationException) throw error
                if (error is Exception) terminalDownloadStateNotifier.notify(videoId, error)
            }
        }
    }

    fun pauseDownload(videoId: String) {
        // The download manager is fetched from the service on every call rather than held in a
        // field.
        PlayerDownloadService.getDownloadManager().pauseDownload(videoId)
    }

    fun resumeDownload(videoId: String) {
        PlayerDownloadService.getDownloadManager().resumeDownload(videoId)
    }

    /**
     * Removes the video after the undo delay; a second removal deletes the first one at once.
     */
    fun deleteVideo(videoId: String) {
        pendingVideoDeleteManager.deleteVideo(videoId)
    }

    /**
     * first() suspends until the flow emits once and then takes only that emission, so the
     * returned list does not update afterwards.
     */
    override suspend fun getVideos(): List<DownloadContentWithMetaData> =
        getAllDownloadedContentUseCase().first()

    /**
     * Searches a fresh snapshot from getVideos on each call, returns the first entry whose videoId
     * matches, and returns null when none does.
     */
    override suspend fun getDownloadWithMetadataById(videoId: String): DownloadContentWithMetaData? =
        getVideos().firstOrNull { it.videoId == videoId }

    override suspend fun getExpiredDownloadContents(): List<ExpiredDownloadedContent> =
        getExpiredDownloadContentsUseCase()

    override suspend fun deleteExpiredDownloadContents(contents: List<ExpiredDownloadedContent>) =
        deleteExpiredDownloadContentsUseCase(contents)

    override suspend fun getHoursToFirstExpireContent(): Long? = getHoursToFirstExpireUseCase()
    /**
     * Resolves the popup texts used by DeleteResultHandler.
     */
    private fun getString(resId: Int): String = applicationContext.getString(resId)

    private suspend fun enqueueDeleteWorkerTask() {
        DeleteExpiredDownloadContentWorker.enqueue(applicationContext)
    }
    /**
     * Example: given A in a removing state, B whose id is in currentDownloadingVideos, and C, the
     * result is [C]; with an empty id set, only removing entries are dropped.
     */
    private class AllDownloadedContentFilter {
        // Skips videos that are being removed or are still downloading
        operator fun invoke(
            allDownloadedContents: List<DownloadContentWithMetaData>,
            currentDownloadingVideos: Set<String>,
        ): List<DownloadContentWithMetaData> {
            // filter keeps the input order of the entries that remain.
            return allDownloadedContents.filter { video ->
                !video.playerDownloadContent.state.isRemoving() &&
                        !currentDownloadingVideos.contains(video.downloadVideoMetadata.videoId)
            }
        }
    }

    /**
     * The id sits in a mutable LongRef, so whatever value it holds when invoke runs is used, not
     * the value it held at construction.
     */
    private inner class StopDownloadingOnAuthorizationChange(
        private val lastAuthorizedUserId: Ref.LongRef,
    ) {
        suspend operator fun invoke(authorizedUser: AuthorizedUser) {
            // Очищаем корутины, заочем удаляем задачи на отложенное удаление
            preparingDownloadingScope.coroutineContext.cancelChildren()
            pendingVideoDeleteManager.release()
            val userId = lastAuthorizedUserId.element
            // Stops downloads for the id read just above; default download settings are restored
            // only after this call returns.
            stopAllDownloadingUseCase(userId)
            downloadSettingsRepository.restoreDefaultSettingsForVideoDownload()
        }
    }

    /**
     * Failed shows the failure alert; AllRemoved shows the same alert if any video's result is
     * false and the success notification otherwise; every other result shows nothing.
     */
    private inner class DeleteResultHandler {
        suspend operator fun invoke(deleteResult: RenritecVideoDownloadManager.DeleteResult) {
            when (deleteResult) {
                is RenritecVideoDownloadManager.DeleteResult.Failed -> {
                    popupNotificationManager.showAlertNotification(
                        getString(R.string.renritec_video_download_manager_failed_video_deletion),
                    )
                }
                is RenritecVideoDownloadManager.DeleteResult.AllRemoved -> {
                    // Only an explicit false counts as a failure; for example, results [true,
                    // false] give the alert, and [true, true] give the success message.
                    if (deleteResult.videos.any { (_, result) -> result == false }) {
                        popupNotificationManager.showAlertNotification(
                            getString(R.string.renritec_video_download_manager_failed_video_deletion),
                        )
                    } else {
                        popupNotificationManager.showNotification(
                            getString(R.string.renritec_video_download_manager_success_all_videos_deletion),
                        )
                    }
                }
                else -> Unit
            }
        }
    }

    /**
     * Completed clears the video's terminal notification and Failed shows one with the event's
     * exception; because the when is a statement, any other event type does nothing.
     */
    private inner class DownloadResultHandler {
        suspend operator fun invoke(
            event: PlayerDownloadManager.TerminalDownloadEvent
        ) {
            when (event) {
                is PlayerDownloadManager.TerminalDownloadEvent.Completed -> {
                    terminalDownloadStateNotifier.dismiss(event.videoId)
                }
                is PlayerDownloadManager.TerminalDownloadEvent.Failed -> {
                    terminalDownloadStateNotifier.notify(event.videoId, event.exception)
                }
            }
        }
    }

    /**
     * Holds the arguments for one start request until the job is invoked with a scope.
     */
    private inner class PrepareDownloadJob(
        private val videoId: String,
        private val playInfo: PlayInfo.Success,
        private val playOptions: PlayOptions.Video,
    ) {
        suspend operator fun invoke(coroutineScope: CoroutineScope): Result<Unit> {
            // Any throwable from the use case comes back as Result.failure instead of being
            // thrown; startDownload rethrows cancellation and reports the rest.
            return coroutineScope.runCatching {
                startDownloadingUseCase(
                    videoId = videoId,
                    playInfo = playInfo,
                    playOptions = playOptions,
                )
            }
        }
    }

}
