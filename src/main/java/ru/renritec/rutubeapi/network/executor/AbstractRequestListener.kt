/*
 * Base callbacks for requests typed by a BaseResponse subtype; every hook is empty, so subclasses
 * override only the ones they need.
 */
package ru.renritec.rutubeapi.network.executor

import android.content.Context
import ru.renritec.rutubeapi.network.request.base.BaseResponse

abstract class AbstractRequestListener<T : BaseResponse>(
    private val context: Context? = null,
) {

    open fun onError(response: T) {}

    open fun onAfterRequest(response: T?) {}

    open fun onSuccess(successResponse: T) {}
}
