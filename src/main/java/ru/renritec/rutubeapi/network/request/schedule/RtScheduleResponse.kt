/*
 * Holds a parsed schedule: an optional title and list of items.
 */
package ru.renritec.rutubeapi.network.request.schedule

import ru.renritec.rutubeapi.network.request.base.BaseJsonResponse

open class RtScheduleResponse(
    var schedule: List<ScheduleItem>? = null,
    var title: String? = null
) : BaseJsonResponse()
