package ru.renritec.videouploader.core.model

/**
 * The server reported an upload status id that the app does not know.
 */
class UnsupportedUploadStatusException(val statusId: Long?) : Exception("Unsupported upload status id: $statusId")
