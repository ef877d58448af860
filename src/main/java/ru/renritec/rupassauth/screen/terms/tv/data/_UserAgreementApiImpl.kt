/*
 * Implements UserAgreementApi on top of Ktorfit: getProgress describes a GET request for one page
 * in a lambda and hands it to the converter helper. The lambda sets the method, the URL and
 * annotation attributes on the HttpRequestBuilder, and suspendRequest runs it through the executor
 * and decodes the body as UserAgreementResponse.
 */
package ru.renritec.rupassauth.screen.terms.tv.data

import de.jensklingenberg.ktorfit.http.GET
import io.ktor.http.encodeURLPath
import io.ktor.http.takeFrom

internal class _UserAgreementApiImpl(
  private val _ktorfit: de.jensklingenberg.ktorfit.Ktorfit,
  private val requestExecutor: de.jensklingenberg.ktorfit.internal.RequestExecutor
) : ru.renritec.rupassauth.screen.terms.tv.data.UserAgreementApi {
  private val _helper =
      de.jensklingenberg.ktorfit.internal.KtorfitConverterHelper(_ktorfit, requestExecutor)

  override suspend fun getProgress(stringQuery: kotlin.String):
      ru.renritec.rupassauth.screen.terms.tv.data.UserAgreementResponse {
    val _functionProperties = { _requestBuilder: io.ktor.client.request.HttpRequestBuilder ->
        _requestBuilder.method = io.ktor.http.HttpMethod.parse("GET")
        _requestBuilder.url {
           // The query is path-encoded and concatenated directly after the base URL, so "terms"
           // yields baseUrl followed by api/info/pages/terms/; no slash is inserted, so the base
           // URL must end with one.
           takeFrom("${_ktorfit.baseUrl}api/info/pages/${stringQuery.encodeURLPath()}/")
        }
        // Function and parameter annotations are passed to the converters via request attributes
        _requestBuilder.attributes.put(io.ktor.util.AttributeKey<List<Any>>("FunctionAnnotationsDataKey"),
            listOf(
            GET("api/info/pages/{path}/")))
        _requestBuilder.attributes.put(io.ktor.util.AttributeKey<List<Triple<String, Any?, List<Any>>>>("ParamsAnnotationsDataKey"),
            listOf(
            Triple("stringQuery", stringQuery, listOf(de.jensklingenberg.ktorfit.http.Path("path", false)))))
      }
    // The not-null assertion throws if the helper yields null, and UserAgreementRepositoryImpl
    // catches that and returns null.
    return _helper.suspendRequest<ru.renritec.rupassauth.screen.terms.tv.data.UserAgreementResponse>(
        de.jensklingenberg.ktorfit.converter.TypeData.createTypeData(
            typeInfo = io.ktor.util.reflect.typeInfo<ru.renritec.rupassauth.screen.terms.tv.data.UserAgreementResponse>()),
        _functionProperties)!!
  }
}
