/*
 * Implements NextVideoApi with Ktorfit. getNextVideo builds a GET request to the end-screen path
 * for one video and attaches its GET and Path annotation data as request attributes. It then
 * passes the request builder and the response type to KtorfitConverterHelper, which sends the
 * request through the given RequestExecutor. createNextVideoApi builds this class from a Ktorfit
 * instance.
 */
package ru.renritec.multiplatform.shared.video.nextvideo.data.api

import de.jensklingenberg.ktorfit.Ktorfit
import de.jensklingenberg.ktorfit.converter.TypeData
import de.jensklingenberg.ktorfit.http.GET
import de.jensklingenberg.ktorfit.http.Path
import de.jensklingenberg.ktorfit.internal.InternalKtorfitApi
import de.jensklingenberg.ktorfit.internal.KtorfitConverterHelper
import de.jensklingenberg.ktorfit.internal.RequestExecutor
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.HttpMethod
import io.ktor.http.takeFrom
import io.ktor.http.encodeURLPath
import io.ktor.util.AttributeKey
import io.ktor.util.reflect.typeInfo
import ru.renritec.multiplatform.shared.video.nextvideo.data.api.response.NextVideoResponse

/**
 * Implementation of [NextVideoApi]
 */
@OptIn(InternalKtorfitApi::class)
public class _NextVideoApiImpl(
  private val _ktorfit: Ktorfit,
  private val requestExecutor: RequestExecutor
) : NextVideoApi {
  /**
   * Every request from this class goes through this helper, which uses the same Ktorfit and
   * executor.
   */
  private val _helper = KtorfitConverterHelper(_ktorfit, requestExecutor)

  override suspend fun getNextVideo(videoId: String): NextVideoResponse {
    val _ext: HttpRequestBuilder.() -> Unit = {
      method = HttpMethod.parse("GET")
      url {
        // baseUrl is joined without a separator, so it must end in a slash; the id is
        // path-encoded, e.g. "a b" becomes "a%20b".
        takeFrom("${_ktorfit.baseUrl}api/v2/video/end-screen/${videoId.encodeURLPath()}/?limit=0")
      }
      attributes.put(AttributeKey<List<Any>>("FunctionAnnotationsDataKey"),
       listOf(GET("api/v2/video/end-screen/{video_id}/?limit=0")))
      attributes.put(AttributeKey<List<Triple<String, Any?, List<Any>>>>("ParamsAnnotationsDataKey"),
       listOf(Triple("videoId", videoId, listOf(Path("video_id")))))
    }
    // This type data tells the converter to decode the response body as NextVideoResponse.
    val _typeData = TypeData.createTypeData(typeInfo = typeInfo<NextVideoResponse>())
    // The result is forced non-null, so a null from the helper throws NullPointerException here.
    return _helper.suspendRequest<NextVideoResponse>(_typeData, _ext)!!
  }
}

/**
 * Get the Implementation of [NextVideoApi]
 */
public inline fun Ktorfit.createNextVideoApi(requestExecutor: RequestExecutor):
    NextVideoApi = _NextVideoApiImpl(
    _ktorfit = this,
    requestExecutor = requestExecutor)
