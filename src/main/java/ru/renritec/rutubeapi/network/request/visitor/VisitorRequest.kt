/*
 * Describes a JSON request to the accounts/visitor/ path whose parsed body is a VisitorResponse,
 * with authorization required.
 */
package ru.renritec.rutubeapi.network.request.visitor

import ru.renritec.rutubeapi.network.executor.RetryType
import ru.renritec.rutubeapi.network.request.base.BaseJsonRequest
import ru.renritec.rutubeapi.network.request.base.RtRequestAuthMode

class VisitorRequest(tryLater: Boolean? = true) : BaseJsonRequest<VisitorResponse>() {
    override fun getPath(): String = "accounts/visitor/"

    override var retryType: RetryType = RetryType.Not401
    /**
     * Passing null acts like the default, so only an explicit false turns tryLaterAllowed off.
     */
    override val tryLaterAllowed: Boolean = tryLater ?: true

    /**
     * Authorization mode.
     */
    override val authorizationMode: RtRequestAuthMode = RtRequestAuthMode.REQUIRED
}
