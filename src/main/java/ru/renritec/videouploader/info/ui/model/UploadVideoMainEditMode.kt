package ru.renritec.videouploader.info.ui.model

/**
 * Whether the info screen fills in a new upload or edits an uploaded video.
 */
enum class UploadVideoMainEditMode {
    NEW,
    EDIT,
}
