/*
 * Keys and helpers that pack the upload worker's input, progress and error output into WorkManager
 * Data and read them back. Readers turn a missing string into an empty one and a missing progress
 * into 0. A null error code is stored as -1 and read back as null.
 */
package ru.renritec.main.feature.videouploader.worker

import androidx.work.Data
import androidx.work.WorkInfo
import androidx.work.workDataOf

/**
 * Keys of the upload worker's input, progress and output data.
 */
private const val KEY_VIDEO_ID = "video_id"
private const val KEY_SESSION_ID = "session_id"
private const val KEY_VIDEO_URL = "video_url"
private const val KEY_VIDEO_NAME = "video_name"
private const val KEY_PROGRESS = "progress"
private const val KEY_ERROR_CODE = "error_code"

internal fun Data.getVideoId(): String = getString(KEY_VIDEO_ID).orEmpty()

internal fun Data.getSessionId(): String = getString(KEY_SESSION_ID).orEmpty()

internal fun Data.getVideoUrl(): String = getString(KEY_VIDEO_URL).orEmpty()

internal fun Data.getVideoName(): String = getString(KEY_VIDEO_NAME).orEmpty()

/**
 * The last reported percent, 0 before any.
 */
internal fun WorkInfo.getProgressValue(): Int = progress.getInt(KEY_PROGRESS, 0)

/**
 * The server's error code, null when the upload failed without one.
 */
internal fun Data.getErrorCode(): Int? = getInt(KEY_ERROR_CODE, -1).takeIf { it != -1 }

/**
 * Progress data carries the session id alongside the percent.
 */
internal fun createUploadingWorkData(progressPercent: Int, sessionId: String): Data =
    workDataOf(KEY_PROGRESS to progressPercent, KEY_SESSION_ID to sessionId)

/**
 * -1 stands for "no code", so a real code of -1 would read back as null.
 */
internal fun createUploadErrorWorkData(errorCode: Int?): Data =
    workDataOf(KEY_ERROR_CODE to (errorCode ?: -1))

/**
 * These keys match the getters above, so readers get back exactly what UploadVideoManagerImpl
 * passes in.
 */
internal fun createUploadWorkerInputData(videoId: String, sessionId: String, videoUrl: String, videoName: String): Data =
    workDataOf(KEY_VIDEO_ID to videoId, KEY_SESSION_ID to sessionId, KEY_VIDEO_URL to videoUrl, KEY_VIDEO_NAME to videoName)
