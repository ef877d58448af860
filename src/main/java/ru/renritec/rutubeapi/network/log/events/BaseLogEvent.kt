package ru.renritec.rutubeapi.network.log.events

import ru.renritec.rutubeapi.network.endpoint.Endpoint
import ru.renritec.rutubeapi.network.request.base.BaseRequest
import ru.renritec.rutubeapi.network.request.base.BaseResponse

/**
 * A player log event: a GET to the log endpoint whose query holds the event's parameters ("key=value"
 * items of [getLogParams]) and the common ones that [ru.renritec.rutubeapi.network.log.manager.RtLogManager]
 * adds before sending.
 */
abstract class BaseLogEvent<T : BaseResponse> : BaseRequest<T>() {
    var eventType: String = ""
    var playerState: String? = null
    var viewId: String? = null
    var edgeServerDomainName: String? = null
    var diveServerDomainName: String? = null
    var bandwidth: Long? = null
    var screenMode: String? = null
    var posOnTimeline: Int? = null
    var droppedFramesPerSecond: Int = 0
    var volume: String? = null
    var transport: String? = null
    var axurl: String? = null
    var adFormat: String? = null

    /** Set by the log manager just before sending. */
    var commonParams: List<String> = emptyList()

    fun setExtraParams(
        playerState: String,
        viewId: String?,
        edge: String,
        dive: String,
        bandwidth: Long,
        screenMode: String?,
    ) {
        this.playerState = playerState
        this.viewId = viewId
        this.edgeServerDomainName = edge
        this.diveServerDomainName = dive
        this.bandwidth = bandwidth
        this.screenMode = screenMode
    }

    open fun getLogParams(): ArrayList<String> = arrayListOf(
        "e=$eventType",
        "ps=$playerState",
        "df=$droppedFramesPerSecond",
    )

    override fun getUrl(endpoint: Endpoint): String =
        endpoint.getUrl() + "?" + (commonParams + getLogParams()).joinToString("&")

    /** The answer's body is not read; an empty response stands for it. */
    override fun parseResponse(string: String?): T? = responseClass.newInstance()

    override fun needLogResponseBody(): Boolean = false
}
