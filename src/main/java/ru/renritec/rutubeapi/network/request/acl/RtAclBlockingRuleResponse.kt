package ru.renritec.rutubeapi.network.request.acl

import com.google.gson.annotations.SerializedName
import ru.renritec.rutubeapi.network.request.base.BaseJsonResponse

/**
 * The access rule that blocks a video until its start.
 */
class RtAclBlockingRuleResponse(
    @SerializedName("start_date") val startDateMillis: Long? = null,
) : BaseJsonResponse()
