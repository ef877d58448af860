// Stand-in for two members of Ktorfit that the served ktorfit-lib-light 2.5.1 lacks: the RequestExecutor that the
// project's generated _XImpl classes take, and the two-argument KtorfitConverterHelper that sends their requests
// through it (so the executor's own plugins run) and converts the answers with the Ktorfit's converters.
package de.jensklingenberg.ktorfit.internal

import de.jensklingenberg.ktorfit.Ktorfit
import de.jensklingenberg.ktorfit.converter.KtorfitResult
import de.jensklingenberg.ktorfit.converter.TypeData
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpResponse

interface RequestExecutor {
    suspend fun execute(block: HttpRequestBuilder.() -> Unit): HttpResponse
}

fun KtorfitConverterHelper(ktorfit: Ktorfit, requestExecutor: RequestExecutor): ExecutorConverterHelper =
    ExecutorConverterHelper(ktorfit, requestExecutor)

class ExecutorConverterHelper(
    private val ktorfit: Ktorfit,
    private val requestExecutor: RequestExecutor,
) {
    @Suppress("UNCHECKED_CAST")
    suspend fun <ReturnType> suspendRequest(
        data: TypeData,
        httpRequestBuilder: HttpRequestBuilder.() -> Unit,
    ): ReturnType? {
        val result = try {
            KtorfitResult.Success(requestExecutor.execute(httpRequestBuilder))
        } catch (e: Exception) {
            KtorfitResult.Failure(e)
        }
        ktorfit.nextSuspendResponseConverter(null, data)?.let { return it.convert(result) as ReturnType? }
        return when (result) {
            is KtorfitResult.Success -> result.response.body(data.typeInfo)
            is KtorfitResult.Failure -> throw result.throwable
        }
    }
}
