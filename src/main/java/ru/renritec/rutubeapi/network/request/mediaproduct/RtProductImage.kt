/*
 * Holds an optional image string and type, serializable by kotlinx and Java.
 */
package ru.renritec.rutubeapi.network.request.mediaproduct

import kotlinx.serialization.Serializable

@Serializable
data class RtProductImage(
    val image: String? = null,
    val type: String? = null
): java.io.Serializable
