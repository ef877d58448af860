package ru.renritec.player.plugin.renritec.video.progress

import ru.renritec.multiplatform.shared.video.progressmanager.manager.VideoProgressManager
import ru.renritec.multiplatform.shared.video.progressmanager.models.VideoProgress

/**
 * Класс, обеспечивающий сопутствие [progresses] актуальному состоянию [videoProgressManager]
 */
class RenritecPlayerProgressManager {
    /**
     * Both properties are lateinit, so they must be assigned before any member reads them, or
     * UninitializedPropertyAccessException is thrown.
     */
    lateinit var progresses: HashMap<String, Long>
    lateinit var videoProgressManager: VideoProgressManager

    /**
     * This extension is declared as a member, so it can only be called with this manager in scope.
     */
    // Milliseconds for the player; a position in the last seconds counts as the start.
    fun VideoProgress.toPlayerProgress(): Long = positionSecCalculatedByEndingDelta * 1000

    /**
     * Обновляет данные по времени перемотки ролика по идентификатору [videoId]
     */
    suspend fun updateProgress(videoId: String) {
        val progress = videoProgressManager.fetchAndGetActualProgressForVideo(videoId) ?: return
        progresses[videoId] = progress.toPlayerProgress()
    }

    /**
     * Обновляет данные по времени перемотки для всех роликов, сохраненных в прогрессе
     */
    suspend fun updateAllProgresses() {
        progresses.keys.toList().forEach { updateProgress(it) }
    }
}
