/*
 * Retrofit CallAdapter factory that makes a service call yield a NetworkResponse value instead of
 * throwing. get accepts only Call<NetworkResponse<T>> return types and gives Retrofit T as the
 * body type to convert. NetworkResponseAdapter then wraps the real Call in NetworkResponseCall,
 * which forwards control methods to the delegate. It maps each outcome: an error code to ApiError,
 * a body to Success, a null body to UnknownError, an IOException to NetworkError, and other
 * failures to UnknownError. Results are delivered inside Response.success.
 */
package ru.renritec.rutubeapi.wrapper

import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit

/**
 * Lets Retrofit service methods return [NetworkResponse] (as `suspend fun x(): NetworkResponse<T>`)
 * instead of throwing.
 */
class NetworkResponseAdapterFactory : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Returning null lets Retrofit try the next factory; for example, Call<Foo> or a raw Call
        // is declined.
        if (getRawType(returnType) != Call::class.java || returnType !is ParameterizedType) return null
        val responseType = getParameterUpperBound(0, returnType)
        // Only a NetworkResponse with a type argument is handled; its T becomes the type the
        // converter parses.
        if (getRawType(responseType) != NetworkResponse::class.java || responseType !is ParameterizedType) return null
        return NetworkResponseAdapter<Any>(getParameterUpperBound(0, responseType))
    }

    private class NetworkResponseAdapter<T : Any>(
        private val successType: Type,
    ) : CallAdapter<T, Call<NetworkResponse<T>>> {
        override fun responseType(): Type = successType

        override fun adapt(call: Call<T>): Call<NetworkResponse<T>> = NetworkResponseCall(call)
    }

    private class NetworkResponseCall<T : Any>(
        private val delegate: Call<T>,
    ) : Call<NetworkResponse<T>> {

        override fun enqueue(callback: Callback<NetworkResponse<T>>) {
            delegate.enqueue(object : Callback<T> {
                override fun onResponse(call: Call<T>, response: Response<T>) {
                    // Even an HTTP error reaches callback.onResponse; this code never calls the
                    // outer callback's onFailure.
                    callback.onResponse(this@NetworkResponseCall, Response.success(response.toNetworkResponse()))
                }

                override fun onFailure(call: Call<T>, throwable: Throwable) {
                    val result = if (throwable is IOException) {
                        NetworkResponse.NetworkError(throwable)
                    } else {
                        NetworkResponse.UnknownError(throwable)
                    }
                    callback.onResponse(this@NetworkResponseCall, Response.success(result))
                }
            })
        }

        override fun execute(): Response<NetworkResponse<T>> = Response.success(
            try {
                delegate.execute().toNetworkResponse()
            } catch (e: IOException) {
                NetworkResponse.NetworkError(e)
            } catch (e: Exception) {
                NetworkResponse.UnknownError(e)
            },
        )

        private fun Response<T>.toNetworkResponse(): NetworkResponse<T> {
            val body = body()
            return when {
                // isSuccessful is checked before the body, so an error code gives ApiError. A
                // success code with a null body, such as 204, gives UnknownError.
                !isSuccessful -> NetworkResponse.ApiError(code(), HttpException(this))
                body != null -> NetworkResponse.Success(body)
                else -> NetworkResponse.UnknownError(IllegalStateException("Empty body, code ${code()}"))
            }
        }

        /**
         * Clones the delegate so the copy can run again on its own.
         */
        override fun clone(): Call<NetworkResponse<T>> = NetworkResponseCall(delegate.clone())

        override fun isExecuted(): Boolean = delegate.isExecuted

        override fun cancel() = delegate.cancel()

        override fun isCanceled(): Boolean = delegate.isCanceled

        override fun request(): Request = delegate.request()

        override fun timeout(): Timeout = delegate.timeout()
    }
}
