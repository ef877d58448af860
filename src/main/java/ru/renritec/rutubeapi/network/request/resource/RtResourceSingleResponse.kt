/*
 * Holds one resource's name and description and its result object, all nullable.
 */
package ru.renritec.rutubeapi.network.request.resource

import ru.renritec.rutubeapi.network.request.base.BaseJsonResponse

public open class RtResourceSingleResponse(
    val name: String? = null,
    val description: String? = null,
    val `object`: RtResourceResult? = null,
) : BaseJsonResponse()
