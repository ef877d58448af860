/*
 * Holds the recommended resources; results stays null when parsing fails.
 */
package ru.renritec.rutubeapi.network.request.resource

import ru.renritec.rutubeapi.network.request.base.BaseJsonResponse

data class NextVideoResponse(
   val results: List<RtResourceResult>? = null
) : BaseJsonResponse()
