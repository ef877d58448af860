package ru.renritec.rupassauth.impl.core

import retrofit2.HttpException

/**
 * The HTTP status behind an error (itself or its cause), or null when it did not come from a response.
 */
internal fun Throwable.getHttpCode(): Int? =
    (this as? HttpException ?: cause as? HttpException)?.code()
