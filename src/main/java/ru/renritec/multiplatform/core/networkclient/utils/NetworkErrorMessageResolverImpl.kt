/*
 * Turns a request failure into user-facing text. Connection errors give the no-internet string,
 * and response errors with status 500 or above give the server-error string. Other response errors
 * give a text field read from the JSON error body, and anything else, including null, gives the
 * unknown-error string.
 */
package ru.renritec.multiplatform.core.networkclient.utils

import io.ktor.client.plugins.ResponseException
import io.ktor.client.statement.bodyAsText
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import ru.renritec.multiplatform.core.resources.MR
import ru.renritec.multiplatform.core.resources.ResourcesProvider

/**
 * No connection, a server failure, or the server's own text from the error body's [errorMessageSource] field.
 */
public class NetworkErrorMessageResolverImpl(
    private val resourcesProvider: ResourcesProvider,
    private val errorMessageSource: NetworkErrorMessageResolver.ErrorMessageSource =
        NetworkErrorMessageResolver.ErrorMessageSource.DETAIL,
) : NetworkErrorMessageResolver {

    /**
     * Branch order matters: the 500+ check comes before the general ResponseException branch, so a
     * 503 gives the server-error text, while a 422 goes on to read the body.
     */
    override suspend fun resolve(throwable: Throwable?): String = when {
        throwable is IOException -> resourcesProvider.getString(MR.strings.network_exception_no_internet_text)
        throwable is ResponseException && throwable.response.status.value >= 500 ->
            resourcesProvider.getString(MR.strings.network_exception_server_error_text)
        throwable is ResponseException -> throwable.serverMessage()
            ?: resourcesProvider.getString(MR.strings.network_exception_unknown_error_text)
        else -> resourcesProvider.getString(MR.strings.network_exception_unknown_error_text)
    }

    /**
     * The field name is the lowercased errorMessageSource, so DETAIL reads "detail". A bad or
     * non-object body, a missing, null or blank field, all give null and fall back to the
     * unknown-error text; cancellation is rethrown so runCatching does not swallow it.
     */
    private suspend fun ResponseException.serverMessage(): String? = runCatching {
        Json.parseToJsonElement(response.bodyAsText())
            .jsonObject[errorMessageSource.name.lowercase()]
            ?.jsonPrimitive
            ?.contentOrNull
    }.onFailure { if (it is CancellationException) throw it }.getOrNull()?.takeIf { it.isNotBlank() }
}
