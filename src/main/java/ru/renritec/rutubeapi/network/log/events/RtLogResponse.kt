/*
 * Response type for log event requests, adding nothing to the base response.
 */
package ru.renritec.rutubeapi.network.log.events

import ru.renritec.rutubeapi.network.request.base.BaseResponse

open class RtLogResponse : BaseResponse()
