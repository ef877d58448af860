package ru.renritec.multiplatform.shared.offlinemodemanager.domain

import kotlinx.coroutines.flow.StateFlow

interface OfflineModeManager {

    /**
     * Поток, где можно следить за изменением статуса оффлайн режима
     */
    val status: StateFlow<OfflineModeStatus>

    /**
     * Статус оффлайн режима
     */
    enum class OfflineModeStatus {
        // Loading is neither Offline nor Online, so both isOffline and isOnline are false while it
        // holds.
        Offline, Online, Loading;

        val isOffline: Boolean
            get() = this == Offline

        val isOnline: Boolean
            get() =  this == Online

        internal val isLoading: Boolean
            get() = this == Loading
    }

    /**
     * Вернет статус оффлайн режима.
     */
    suspend fun awaitOfflineStatus(): OfflineModeStatus

    /**
     * Обновит состояние оффлайн режима и вернет, включен ли он.
     */
    suspend fun updateAndGetOfflineMode(): Boolean
}
