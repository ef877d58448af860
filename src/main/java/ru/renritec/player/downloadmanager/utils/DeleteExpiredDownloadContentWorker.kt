package ru.renritec.player.downloadmanager.utils

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import java.util.concurrent.TimeUnit
import kotlin.LazyThreadSafetyMode
import ru.renritec.player.downloadmanager.RenritecVideoDownloadManager
import ru.renritec.player.downloadmanager.domain.model.ExpiredDownloadedContent

class DeleteExpiredDownloadContentWorker(
    appContext: Context,
    workerParams: WorkerParameters,
) :
    CoroutineWorker(appContext, workerParams) {

    private val repository: ExpiredDownloadedContentRepository by lazy(LazyThreadSafetyMode.NONE) {
        RenritecVideoDownloadManager.getInstance() as ExpiredDownloadedContentRepository
    }

    override suspend fun doWork(): Result {
        val expiredContents = try {
            repository.getExpiredDownloadContents()
        } catch (e: Exception) {
            return Result.retry()
        }

        if (expiredContents.isEmpty()) {
            // удалять сейчас нечего - перепланируем запуск к ближайшему истечению контента.
            rescheduleWorkerIfNeeded(isNotAllContentDeleted = false)
            return Result.success()
        }

        // любой из запланированных видоссов просматривается прямо сейчас?
        val needToReschedule = expiredContents.any { it.isNowPlaying }
        val contentsToDelete = if (needToReschedule) {
            // удаляем не всё, только неактивное
            expiredContents.toMutableList()
                .also { it.removeAll { content -> content.isNowPlaying } }
        } else {
            expiredContents
        }

        repository.deleteExpiredDownloadContents(contentsToDelete)

        rescheduleWorkerIfNeeded(needToReschedule)

        return if (needToReschedule) {
            Result.retry()
        } else {
            Result.success()
        }
    }

    private suspend fun rescheduleWorkerIfNeeded(isNotAllContentDeleted: Boolean) {
        if (isNotAllContentDeleted) {
            return
        }
        // из репозитория приходит количество часов до истечения ближайшего из сохранённых видосов,
        // либо null, если удалять больше нечего (тогда ждём 24 часа, а 0 заменяем на 1 час).
        val hoursToFirstExpire = repository.getHoursToFirstExpireContent()
        val hoursTo = when (hoursToFirstExpire) {
            null -> 24L
            0L -> 1L
            else -> hoursToFirstExpire
        }
        enqueue(
            applicationContext,
            initialDelayDuration = hoursTo,
            initialTimeUnit = TimeUnit.HOURS,
            backoffDelayDuration = 1,
            backoffDelayTimeUnit = TimeUnit.HOURS
        )
    }

    companion object {

        /**
         * Поставить воркер в очередь с нужной задержкой и в обработке retry.
         *
         * @param initialDelayDuration - сколько ждать до запуска воркера
         * @param initialTimeUnit - тип единицы измерения initialDelayDuration
         *
         * @param backoffPolicy - политика оповторном запуске воркера при ошибке
         * @param backoffDelayDuration - сколько ждать до перезапуска при ошибке при получении контента
         * @param backoffDelayTimeUnit - тип единицы измерения
         */
        fun enqueue(
            applicationContext: Context,
            initialDelayDuration: Long = 30L,
            initialTimeUnit: TimeUnit = TimeUnit.SECONDS,
            backoffPolicy: BackoffPolicy = BackoffPolicy.LINEAR,
            backoffDelayDuration: Long = 10L,
            backoffDelayTimeUnit: TimeUnit = TimeUnit.MINUTES,
        ) {
            with(WorkManager.getInstance(applicationContext)) {
                val request = OneTimeWorkRequest.Builder(
                    DeleteExpiredDownloadContentWorker::class.java
                )
                    .setInitialDelay(
                        duration = initialDelayDuration,
                        timeUnit = initialTimeUnit,
                    )
                    .setBackoffCriteria(
                        backoffPolicy,
                        backoffDelayDuration,
                        backoffDelayTimeUnit,
                    )
                    .build()

                // REPLACE - заменяем воркер, если он уже есть в очереди.
                enqueueUniqueWork(
                    "DeleteExpiredDownloadContentWorker",
                    ExistingWorkPolicy.REPLACE,
                    request,
                )
            }

        }
    }

    interface ExpiredDownloadedContentRepository {
        suspend fun getExpiredDownloadContents(): List<ExpiredDownloadedContent>

        suspend fun deleteExpiredDownloadContents(contents: List<ExpiredDownloadedContent>)

        /**
         * @return сколько часов осталось до следующего вытекшего контента
         * если там есть контент, или null если больше нечего удалять
         */
        suspend fun getHoursToFirstExpireContent(): Long?
    }
}
