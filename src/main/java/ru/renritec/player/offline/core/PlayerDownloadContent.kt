package ru.renritec.player.offline.core

import android.net.Uri
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadRequest
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import ru.renritec.player.offline.utils.id

/**
 * Загружаемый контент плеера.
 *
 * @property defaultUpdateDuration Интервал обновления данных при их получении.
 */
class PlayerDownloadContent(val download: Download, val downloadManager: DownloadManager, val defaultUpdateDuration: Duration = 1000.milliseconds) {

    /**
     * Возвращает id нашего загруженного контента.
     */
    val id: String
        get() = download.id

    /**
     * Возвращает URI контента.
     *
     * @return URI контента.
     */
    val uri: Uri
        get() = download.request.uri

    /**
     * Определяет состояние загруженного контента.
     *
     * @return Состояние загруженного контента.
     */
    val state: State
        get() = State.fromDownload(download = getCurrentDownloadFromManager())

    /**
     * Запрос на загрузку контента.
     */
    val request: DownloadRequest get() = download.request

    /**
     * Кол-во байтов, которые уже загружены.
     */
    val bytesDownloaded: Long
        get() = getCurrentDownloadFromManager().bytesDownloaded

     override fun equals(other: Any?): Boolean {
        return this === other || (other is PlayerDownloadContent && download == other.download)
    }

     override fun hashCode(): Int {
        return download.hashCode()
    }

    /**
     * Актуальная загрузка из менеджера, а если её там нет, то исходная.
     */
    private fun getCurrentDownloadFromManager(): Download =
        downloadManager.currentDownloads.firstOrNull { it.id == id } ?: download

    /**
     * Возвращает поток с состоянием загруженности контента.
     * @param interval Интервал обновления данных.
     */
    fun getStateOfDownloadAsFlow(interval: Duration = defaultUpdateDuration): Flow<State> {
        // This is a cold, endless flow. It emits at once and then after every interval, and it
        // stops only when collection is cancelled. Each collector runs its own loop. State is read
        // on each tick, so a download that has left the manager keeps reporting its last known
        // state.
        return flow {
            while (true) {
                emit(Unit)
                delay(interval)
            }
        }.map { state }
    }

    /**
     * Возвращает поток с процентом загруженности контента.
     * @param interval Интервал обновления данных.
     */
    fun getPercentDownloadedAsFlow(interval: Duration = defaultUpdateDuration): Flow<Float> {
        // This uses the same ticker as the state flow. percentDownloaded comes from the manager's
        // current entry when there is one, otherwise from the wrapped download.
        return flow {
            while (true) {
                emit(Unit)
                delay(interval)
            }
        }.map { getCurrentDownloadFromManager().percentDownloaded }
    }

    /**
     * Возвращает поток с количеством загруженных байтов.
     * @param interval Интервал обновления данных.
     */
    fun getBytesDownloadedAsFlow(interval: Duration = defaultUpdateDuration): Flow<Long> {
        // bytesDownloaded is read fresh on every tick and nothing removes duplicates, so an
        // unchanged count is emitted again each interval.
        return flow {
            while (true) {
                emit(Unit)
                delay(interval)
            }
        }.map { bytesDownloaded }
    }

    /**
     * Требования к условиям загрузки контента.
     */
    @JvmInline
    value class DownloadRequirements(val requirements: Int)

    /**
     * Состояние загруженности контента.
     *
     * @property downloadState Состояние загрузки контента.
     */
    enum class State(private val downloadState: Int) {
        /**
         * Each entry stores the Media3 Download constant it mirrors. Lookup matches on that value,
         * so the order of entries does not matter.
         */
        QUEUE(downloadState = Download.STATE_QUEUED),
        STOPPED(downloadState = Download.STATE_STOPPED),
        DOWNLOADING(downloadState = Download.STATE_DOWNLOADING),
        COMPLETED(downloadState = Download.STATE_COMPLETED),
        FAILED(downloadState = Download.STATE_FAILED),
        REMOVING(downloadState = Download.STATE_REMOVING),
        RESTARTING(downloadState = Download.STATE_RESTARTING);

        /**
         * Определяет, что контент находится в очереди.
         */
        fun isQueued(): Boolean = this == QUEUE

        /**
         * Определяет, что контент не загружен.
         */
        fun isFailed(): Boolean = this == FAILED

        /**
         * Определяет, что контент остановлен.
         */
        fun isPaused(): Boolean = this == STOPPED

        /**
         * Определяет, что контент удаляется.
         */
        fun isRemoving(): Boolean = this == REMOVING

        /**
         * Определяет, что контент полностью загружен.
         */
        fun isCompleted(): Boolean = this == COMPLETED

        /**
         * Определяет, что контент загружается прямо сейчас.
         */
        fun isDownloading(): Boolean = this == DOWNLOADING

        /**
         * fromDownload throws IllegalStateException for a state code with no matching entry. Every
         * Download state that can occur must therefore have an entry above.
         */
        companion object {
            /**
             * Определяет состояние загруженности контента.
             *
             * @param download Загруженный фильм.
             * @return Состояние загруженности контента.
             */
            fun fromDownload(download: Download): State = values().find { download.state == it.downloadState } ?: error("Unknown state:${download.state}")
        }
    }
}
