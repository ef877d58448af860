package ru.renritec.multiplatform.shared.video.playeranalytics.sender

import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.HttpMethod
import ru.renritec.multiplatform.shared.video.playeranalytics.models.PlayerStat
import ru.renritec.mutliplatform.core.networkclient.api.NetworkClient

/**
 * Sends a stat: its template with each {{macro}} taken from the params (unknown ones empty), by the
 * stat's method (GET when none), the body filled the same way.
 */
class PlayerStatSender(private val networkClient: NetworkClient) {

    internal suspend fun send(stat: PlayerStat, params: Map<String, String>) {
        val url = stat.getTemplate()?.fill(params) ?: return
        runCatching {
            networkClient.execute {
                url(url)
                method = HttpMethod.parse(stat.getMethodStr()?.uppercase() ?: "GET")
                stat.body?.let { setBody(it.fill(params)) }
            }
        }
    }

    private fun String.fill(params: Map<String, String>) =
        replace(MACRO) { params[it.groupValues[1]].orEmpty() }

    private companion object {
        val MACRO = Regex("\\{\\{(.+?)\\}\\}")
    }
}
