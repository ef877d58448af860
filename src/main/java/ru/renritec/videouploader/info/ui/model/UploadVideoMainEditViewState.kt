/*
 * Edit-form state for an uploaded video; the defaults describe an empty form that is not loading
 * and cannot yet be published.
 */
package ru.renritec.videouploader.info.ui.model

import ru.renritec.videouploader.core.model.AccessType
import ru.renritec.videouploader.core.ui.model.CategoryItemUi

/**
 * The form fields are mutable vars; the flags from isPublishButtonEnabled onward are vals and
 * change only through copy.
 */
data class UploadVideoMainEditViewState(
    var title: String = "",
    var videoName: String = "",
    var videoDescription: String = "",
    var isAdult: Boolean = false,
    var duration: Long? = null,
    var category: CategoryItemUi? = null,
    var accessType: AccessType = AccessType.ALL,
    val isPublishButtonEnabled: Boolean = false,
    val isWarningsEnabled: Boolean = true,
    val loading: Boolean = false,
    val isAdultTypeEditEnabled: Boolean = false,
)
