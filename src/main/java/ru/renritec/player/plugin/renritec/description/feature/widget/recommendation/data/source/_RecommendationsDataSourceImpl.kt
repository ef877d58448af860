/*
 * Fetches video recommendations over HTTP in the shape of a Ktorfit-generated implementation.
 * getRecommendations builds a GET request for one video id and attaches annotation metadata that
 * converters may read. It then hands the request to KtorfitConverterHelper, which runs it and
 * decodes the body into a list of NextVideo. The factory extension wires the implementation to a
 * Ktorfit instance and executor.
 */
package ru.renritec.player.plugin.renritec.description.feature.widget.recommendation.data.source

import de.jensklingenberg.ktorfit.Ktorfit
import de.jensklingenberg.ktorfit.converter.TypeData
import de.jensklingenberg.ktorfit.http.GET
import de.jensklingenberg.ktorfit.http.Path
import de.jensklingenberg.ktorfit.internal.InternalKtorfitApi
import de.jensklingenberg.ktorfit.internal.KtorfitConverterHelper
import de.jensklingenberg.ktorfit.internal.RequestExecutor
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.HttpMethod
import io.ktor.http.encodeURLPath
import io.ktor.http.takeFrom
import io.ktor.util.AttributeKey
import io.ktor.util.reflect.typeInfo
import ru.renritec.multiplatform.shared.video.nextvideo.models.NextVideo

/**
 * Источник рекомендаций
 */
@OptIn(InternalKtorfitApi::class)
internal class _RecommendationsDataSourceImpl(
  private val _ktorfit: Ktorfit,
  private val requestExecutor: RequestExecutor
) : RecommendationsDataSource {
  /**
   * One helper per instance, built from the same Ktorfit and executor, performs each request and
   * converts its response.
   */
  private val _helper = KtorfitConverterHelper(_ktorfit, requestExecutor)

  override suspend fun getRecommendations(videoId: String): List<NextVideo> {
    // The helper applies this builder to the request it creates, setting method, URL and
    // attributes.
    val _ext: HttpRequestBuilder.() -> Unit = {
      method = HttpMethod.parse("GET")
      url {
        // The base URL is joined without a separator, so it must end with a slash; the id is
        // path-encoded, e.g. "a b" becomes .../recommendation/a%20b/.
        takeFrom("${_ktorfit.baseUrl}api/video/recommendation/${videoId.encodeURLPath()}/")
      }
      attributes.put(AttributeKey<List<Any>>("FunctionAnnotationsDataKey"),
       listOf(GET("api/video/recommendation/{video_id}/")))
      attributes.put(AttributeKey<List<Triple<String, Any?, List<Any>>>>("ParamsAnnotationsDataKey"),
       listOf(Triple("videoId", videoId, listOf(Path("video_id")))))
    }
    // TypeData keeps the full generic type List<NextVideo>, so the converter decodes a list rather
    // than an erased type.
    val _typeData = TypeData.createTypeData(typeInfo = typeInfo<List<NextVideo>>())
    // The helper returns a nullable value; !! turns a null result into a NullPointerException
    // instead of an empty list.
    return _helper.suspendRequest<List<NextVideo>>(_typeData, _ext)!!
  }
}

/**
 * Get the Implementation of [RecommendationsDataSource]
 */
internal fun Ktorfit.createRecommendationsDataSource(requestExecutor: RequestExecutor):
    RecommendationsDataSource = _RecommendationsDataSourceImpl(
    _ktorfit = this,
    requestExecutor = requestExecutor)
