package ru.renritec.multiplatform.core.remoteconfig.api

sealed class RemoteConfigStatus {
    open val isSuccess: Boolean = false
    open val isFetching: Boolean = false

    /**
     * Not loaded yet, or the last load failed with [exception].
     */
    class NotFetched(val exception: Throwable? = null) : RemoteConfigStatus()

    object Fetching : RemoteConfigStatus() {
        override val isFetching: Boolean = true
    }

    object Success : RemoteConfigStatus() {
        override val isSuccess: Boolean = true
    }
}
