package ru.renritec.rutubecore.manager.push.cdp

/** The push event reported to the CDP: the code goes to the server as "event". */
enum class CdpPushStatus(val statusCode: Int) {
    DELIVERED(1),
    OPENED_AND_DELIVERED(2),
}
