package ru.renritec.videouploader.core.model

/**
 * Editing an uploaded video failed: code is the server's answer code, error the failure behind it.
 */
class EditVideoException(val code: Int?, val error: Exception?) : Exception(error)
