/*
 * Result passed back through ScreenResultDispatcher, carrying success, the requesting id and an
 * optional identifier.
 */
package ru.renritec.videouploader.info.model

import ru.renritec.common.navigation.ScreenResultDispatcher
import java.io.Serializable

data class UploadEditVideoResult(
    override val success: Boolean,
    val resultRequestId: Serializable?,
    override val identifier: Serializable? = null,
) : ScreenResultDispatcher.Result
