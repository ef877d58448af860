package ru.renritec.multiplatform.core.remoteconfig.sources

import java.util.concurrent.CancellationException

import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

import ru.renritec.multiplatform.core.remoteconfig.api.FeatureData
import ru.renritec.multiplatform.core.remoteconfig.api.RemoteConfigStatus

/**
 * Базовый класс для удаленного хранилища ремоут конфига.
 *
 * Предоставляет реализацию [fetch] с потоко-безопасной подгрузкой значений из удаленного сервиса.
 * Данные не будут подгружены, если статус успешный и загрузка не запрошена принудительно,
 * либо если сейчас уже происходит подгрузка данных из удаленного сервиса.
 *
 * Клиенты данного класса должны реализовать:
 * - [fetchInternal] для полной загрузки данных из удаленного сервиса.
 * - [getValueInternal] для получения индивидуальных значений.
 */
abstract class SynchronizedRemoteDataSource : RemoteConfigDataSource {
    @JvmField
    val dataSourceMutex: Mutex = Mutex()
    @JvmField
    val mutableStatus = MutableStateFlow<RemoteConfigStatus>(RemoteConfigStatus.NotFetched())
    override val status: StateFlow<RemoteConfigStatus> = mutableStatus.asStateFlow()

    abstract suspend fun fetchInternal(): RemoteConfigStatus

    abstract suspend fun <T> getValueInternal(feature: FeatureData<T>): T?

    final override suspend fun fetch(forceLoad: Boolean): RemoteConfigStatus {
        val status = getStatus()
        // Fast path without the lock: a successful status is reused unless forceLoad is set.
        if (status.isSuccess && !forceLoad) return status

        var needRefresh = false
        return try {
            // The lock makes the check and the switch to Fetching atomic, so only one caller sets
            // needRefresh and loads; the others see Fetching and just wait.
            dataSourceMutex.withLock {
                if (!getStatus().isFetching) {
                    needRefresh = true
                    while (true) {
                        val previousValue = mutableStatus.value
                        val newStatus = RemoteConfigStatus.Fetching
                        if (mutableStatus.compareAndSet(previousValue, newStatus)) break
                    }
                }
            }

            if (needRefresh) {
                while (true) {
                    val previousValue = mutableStatus.value
                    // fetchInternal runs inside the compare-and-set loop, so if the status changes
                    // while it loads (for example through resetStatus), the load is run again.
                    val newStatus = fetchInternal()
                    if (mutableStatus.compareAndSet(previousValue, newStatus)) break
                }
            }

            /**
             * Ожидаем подгрузку данных, если мы обновляемся
             * , либо возвращаем результат сразу.
             */
            awaitFetchingAndGetStatus()
        } catch (cancellationException: CancellationException) {
            /**
             * Сбрасываем статус, если загрузка была начата и прервана.
             */
            withContext(NonCancellable) {
                // Only the caller that started the load resets the status; a cancelled waiter
                // leaves the running load untouched.
                if (needRefresh) {
                    mutableStatus.emit(
                        RemoteConfigStatus.NotFetched(cancellationException)
                    )
                }
            }
            throw cancellationException
        } catch (t: Throwable) {
            // Any other failure, including one from fetchInternal, is stored as NotFetched with
            // its cause and returned instead of thrown.
            val fetchingFailedStatus = RemoteConfigStatus.NotFetched(t)
            mutableStatus.emit(fetchingFailedStatus)
            fetchingFailedStatus
        }
    }

    final override suspend fun <T> getValue(feature: FeatureData<T>): T? {
        // Returns null unless the last completed load succeeded.
        val status = awaitFetchingAndGetStatus()
        /**
         * Пытаемся достать значение только после последней удачной загрузки
         */
        if (!status.isSuccess) return null
        return getValueInternal(feature)
    }

    /**
     * Сбрасывает состояние в пустое значение [RemoteConfigStatus.NotFetched].
     */
    override fun resetStatus() {
        while (true) {
            val previousValue = mutableStatus.value
            val newStatus = RemoteConfigStatus.NotFetched()
            if (mutableStatus.compareAndSet(previousValue, newStatus)) break
        }
    }

    suspend fun getStatus(): RemoteConfigStatus {
        return mutableStatus.first()
    }

    /**
     * Ожидает окончания текущей загрузки и возвращает статус.
     */
    suspend fun awaitFetchingAndGetStatus(): RemoteConfigStatus {
        // Returns at once unless a load is running; otherwise suspends until the status leaves
        // Fetching.
        return mutableStatus.first { !it.isFetching }
    }
}
