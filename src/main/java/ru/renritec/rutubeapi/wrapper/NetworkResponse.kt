package ru.renritec.rutubeapi.wrapper

import java.io.IOException
import retrofit2.HttpException

/**
 * The outcome of a Retrofit call made through [NetworkResponseAdapterFactory]: it never throws.
 */
sealed class NetworkResponse<out T : Any> {
    data class Success<T : Any>(val body: T) : NetworkResponse<T>()

    /** The server answered with an error code. */
    data class ApiError(val code: Int, val error: HttpException) : NetworkResponse<Nothing>()

    /** No answer: no connection, timeout. */
    data class NetworkError(val error: IOException) : NetworkResponse<Nothing>()

    data class UnknownError(val error: Throwable) : NetworkResponse<Nothing>()
}
