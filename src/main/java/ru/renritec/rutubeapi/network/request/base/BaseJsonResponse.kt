/*
 * Adds no members to BaseResponse; JSON response classes extend it.
 */
package ru.renritec.rutubeapi.network.request.base

open class BaseJsonResponse : BaseResponse()
