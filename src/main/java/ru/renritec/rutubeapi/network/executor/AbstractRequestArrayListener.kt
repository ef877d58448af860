/*
 * Gets a batch's results at once, in a map from each request to its response.
 */
package ru.renritec.rutubeapi.network.executor

import ru.renritec.rutubeapi.network.request.base.BaseRequest
import ru.renritec.rutubeapi.network.request.base.BaseResponse

abstract class AbstractRequestArrayListener {
    abstract fun onFinish(responses: Map<BaseRequest<out BaseResponse>, BaseResponse>)
}
