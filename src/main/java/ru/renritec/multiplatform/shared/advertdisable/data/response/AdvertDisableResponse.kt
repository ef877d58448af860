/*
 * Deserializes an advert-disable payload and turns it into the AdvertDisable domain model.
 */
package ru.renritec.multiplatform.shared.advertdisable.data.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.renritec.multiplatform.shared.advertdisable.domain.model.AdvertDisable

/**
 * Only title is required, and the other fields become null when absent. The JSON key url_title
 * fills buttonText.
 */
@Serializable
data class AdvertDisableResponse(
    val url: String? = null,
    val image: String? = null,
    val title: String,
    @SerialName("url_title") val buttonText: String? = null,
    val description: String? = null,
) {

    /**
     * Arguments are passed by position, so their order must track AdvertDisable's constructor
     * parameters.
     */
    fun toDomain(): AdvertDisable = AdvertDisable(
        url,
        image,
        title,
        buttonText,
        description,
    )
}
