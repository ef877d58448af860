/*
 * A media product's optional id, name and images, serializable by kotlinx and java.io.
 */
package ru.renritec.rutubeapi.network.request.mediaproduct

import kotlinx.serialization.Serializable

@Serializable
data class RtProductMedia(
    val id: Int? = null,
    val name: String? = null,
    val images: List<RtProductImage>? = null,
) : java.io.Serializable
