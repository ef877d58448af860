package ru.renritec.rutubeapi.network.request.base

import ru.renritec.rutubeapi.network.executor.exception.RequestCancelledException

/**
 * Base of every response; the executor fills these fields after the request. They are transient so
 * that JSON parsers leave them alone.
 */
open class BaseResponse {
    @Transient
    var code: Int? = null

    @Transient
    var exception: Exception? = null

    @Transient
    var responseIsNull: Boolean? = null

    @Transient
    var responseRaw: Pair<String?, Exception?>? = null

    @Transient
    var request: BaseRequest<*>? = null

    @Transient
    var headers: Map<String, List<String>>? = null

    open val isSuccess: Boolean
        get() = exception == null && code in 200..299

    fun wasCancelled(): Boolean = exception is RequestCancelledException
}
