/*
 * Sends a HEAD request to the health path under the Ktorfit base URL and returns the raw response,
 * so callers can judge reachability from it. The constructor builds a KtorfitConverterHelper from
 * the given Ktorfit and executor. The single method passes that helper a builder lambda and
 * HttpResponse type data.
 */
package ru.renritec.multiplatform.shared.offlinemodemanager.data.local

import de.jensklingenberg.ktorfit.Ktorfit
import de.jensklingenberg.ktorfit.converter.TypeData
import de.jensklingenberg.ktorfit.http.HEAD
import de.jensklingenberg.ktorfit.internal.ExecutorConverterHelper
import de.jensklingenberg.ktorfit.internal.KtorfitConverterHelper
import de.jensklingenberg.ktorfit.internal.RequestExecutor

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpMethod
import io.ktor.http.takeFrom
import io.ktor.util.AttributeKey
import io.ktor.util.reflect.typeInfo

class _OfflineModeDataSourceImpl : OfflineModeDataSource {
  private val _ktorfit:Ktorfit

  private val requestExecutor:RequestExecutor

  private val _helper:ExecutorConverterHelper

  constructor(_ktorfit:Ktorfit,requestExecutor:RequestExecutor) {
    this._ktorfit = _ktorfit
    this.requestExecutor = requestExecutor
    this._helper = KtorfitConverterHelper(_ktorfit,requestExecutor)
  }

  public override suspend fun checkServerConnectionAvailability(): HttpResponse {
    val _functionBuilder: HttpRequestBuilder.() -> Unit = {
      this.method = HttpMethod.parse("HEAD")
      this.url { takeFrom(_ktorfit.baseUrl + "api/health/live") }

      attributes.put(
        AttributeKey<List<Any>>("FunctionAnnotationsDataKey", typeInfo<List<Any>>()),
        listOf(HEAD("api/health/live"))
      )
      attributes.put(
        AttributeKey<List<Triple<String, Any?, List<Any>>>>(
          "ParamsAnnotationsDataKey",
          typeInfo<List<Triple<String, Any?, List<Any>>>>()
        ),
        emptyList()
      )
    }
    // Asks for HttpResponse itself as the target type; if the helper returns null, this throws
    // NullPointerException.
    val result: HttpResponse = _helper.suspendRequest<HttpResponse>(
      TypeData.createTypeData(typeInfo = typeInfo<HttpResponse>()),
      _functionBuilder
    )!!
    return result
  }
}
