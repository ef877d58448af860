/*
 * Sealed states of one video's upload worker: progress percent, success with session and optional
 * hash, failure, or cancellation.
 */
package ru.renritec.main.feature.videouploader.api

/**
 * The state of one video's upload worker.
 */
sealed class UploadState {
    data class Uploading(val progress: Int) : UploadState()

    data class Succeeded(val sessionId: String, val videoHash: String? = null) : UploadState()

    data class Failed(val errorCode: Int?, val throwable: Throwable? = null) : UploadState()

    data object Cancelled : UploadState()
}
