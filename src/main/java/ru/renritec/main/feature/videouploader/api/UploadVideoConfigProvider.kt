package ru.renritec.main.feature.videouploader.api

/**
 * Gives the upload settings; retryCount is how many times a network failure restarts an upload.
 */
interface UploadVideoConfigProvider {

    fun getUploadVideoConfig(): UploadVideoConfig

    data class UploadVideoConfig(val retryCount: Int)
}
