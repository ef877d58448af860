/*
 * Optional reason id and name, usable with kotlinx and Java serialization.
 */
package ru.renritec.rutubeapi.network.request.video

import kotlinx.serialization.Serializable

@Serializable
data class RtActionReason(
    val id: Long? = null,
    val name: String? = null
) : java.io.Serializable
