/*
 * A genre with an optional id and name, serializable by kotlinx and by Java.
 */
package ru.renritec.rutubeapi.network.request.feed

import kotlinx.serialization.Serializable

@Serializable
data class RtGenre(
    val id: Long? = null,
    val name: String? = null
) : java.io.Serializable
