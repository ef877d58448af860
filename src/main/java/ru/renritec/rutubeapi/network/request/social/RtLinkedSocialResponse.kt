/*
 * Wraps parsed social accounts; items default to empty but may be null.
 */
package ru.renritec.rutubeapi.network.request.social

import ru.renritec.rutubeapi.network.request.base.BaseJsonResponse

class RtLinkedSocialResponse(
    val items: List<RtSocialItem>? = listOf()
) : BaseJsonResponse()
