package ru.renritec.multiplatform.shared.profile.profilesettings.data.models.profile

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Модель кнопки "Поддержать автора"
 */
@Serializable
data class ProfileDonationResponseModel(
    val url: String? = null,
    @SerialName(value = "link_label")
    val linkLabel: String? = null,
    @SerialName(value = "link_label_short")
    val linkLabelShort: String? = null,
)
