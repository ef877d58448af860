/*
 * Age rating reply with a numeric age and a logo string; each defaults to null when its field is
 * absent.
 */
package ru.renritec.rutubeapi.network.request.resource

import kotlinx.serialization.Serializable
import ru.renritec.rutubeapi.network.request.base.BaseJsonResponse

@Serializable
data class RtAgeRatingResponse(
    val age: Int?=null,
    val logo: String?=null
): BaseJsonResponse()
