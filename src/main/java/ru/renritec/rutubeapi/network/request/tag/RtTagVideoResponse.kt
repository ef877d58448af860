/*
 * Carries the decoded tag, or null when the body was missing or unparsable.
 */
package ru.renritec.rutubeapi.network.request.tag

import ru.renritec.rutubeapi.network.request.base.BaseJsonResponse

class RtTagVideoResponse(val tagVideo: RtTagVideoItem? = null) : BaseJsonResponse()
