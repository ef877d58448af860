/*
 * Serializable tag data decoded from the tag endpoint, holding a nullable name.
 */
package ru.renritec.rutubeapi.network.request.tag

import java.io.Serializable

data class RtTagVideoItem(
    val name: String? = null
) : Serializable
