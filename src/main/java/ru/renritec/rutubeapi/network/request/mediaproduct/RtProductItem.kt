/*
 * Pairs an optional id with optional RtProductMedia; serializable by kotlinx and Java.
 */
package ru.renritec.rutubeapi.network.request.mediaproduct

import kotlinx.serialization.Serializable

@Serializable
data class RtProductItem(
    val id: Int? = null,
    val media: RtProductMedia? = null
): java.io.Serializable
