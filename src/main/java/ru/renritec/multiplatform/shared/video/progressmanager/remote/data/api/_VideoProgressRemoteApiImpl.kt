/*
 * Implements the video progress API as two suspending GET calls. Each method passes the helper its
 * expected response type and a block that sets the method, the URL and annotation attributes, and
 * the helper runs the request and converts the body.
 */
package ru.renritec.multiplatform.shared.video.progressmanager.remote.data.api

import de.jensklingenberg.ktorfit.Ktorfit
import de.jensklingenberg.ktorfit.converter.TypeData
import de.jensklingenberg.ktorfit.http.GET
import de.jensklingenberg.ktorfit.http.Path
import de.jensklingenberg.ktorfit.http.Query
import de.jensklingenberg.ktorfit.internal.ExecutorConverterHelper
import de.jensklingenberg.ktorfit.internal.KtorfitConverterHelper
import de.jensklingenberg.ktorfit.internal.RequestExecutor
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.parameter
import io.ktor.http.HttpMethod
import io.ktor.http.encodeURLPath
import io.ktor.http.takeFrom
import io.ktor.util.AttributeKey
import io.ktor.util.reflect.typeInfo
import ru.renritec.multiplatform.shared.video.progressmanager.remote.data.api.response.VideoHistoryResponse
import ru.renritec.multiplatform.shared.video.progressmanager.remote.data.api.response.VideoProgressResponse

public class _VideoProgressRemoteApiImpl(
  _ktorfit: Ktorfit,
  requestExecutor: RequestExecutor,
) : VideoProgressRemoteApi {
  @JvmField
  public val _ktorfit: Ktorfit

  @JvmField
  public val requestExecutor: RequestExecutor

  @JvmField
  public val _helper: ExecutorConverterHelper

  init {
    this._ktorfit = _ktorfit
    this.requestExecutor = requestExecutor
    // Built once here and shared by both calls, so every request goes through the same executor.
    this._helper = KtorfitConverterHelper(_ktorfit, requestExecutor)
  }

  override suspend fun getProgress(videoId: String, currentTimestampInSec: String):
      VideoProgressResponse {
    val _typeData = TypeData.createTypeData(typeInfo = typeInfo<VideoProgressResponse>())
    // The helper's result is nullable, and the !! after the block throws NullPointerException if
    // conversion yields null.
    return _helper.suspendRequest(_typeData) { 
      this.method = HttpMethod.parse("GET")
      url {
        // The id is path-encoded and joined to baseUrl with no separator added, so any slash
        // before api must come from baseUrl itself.
        this.takeFrom(_ktorfit.baseUrl + "api/video/position/" + videoId.encodeURLPath())
        when {
          // Sends the timestamp as the t query parameter, matching the Query("t") entry recorded
          // below.
          currentTimestampInSec != null -> parameter("t", currentTimestampInSec)
        }
      }
      // Records the GET annotation and, below, each parameter's name, value and annotations under
      // string keys, for code that reads request attributes.
      this.attributes.put(AttributeKey("FunctionAnnotationsDataKey", typeInfo<List<Any>>()),
          listOf(GET("api/video/position/{video_id}")))
      this.attributes.put(AttributeKey("ParamsAnnotationsDataKey", typeInfo<List<Triple<String,
          Any?, List<Any>>>>()), listOf(
          Triple("videoId", videoId, listOf(Path("video_id"))),
          Triple("currentTimestampInSec", currentTimestampInSec, listOf(Query("t")))))
    }!!
  }

  /**
   * Same pattern as getProgress, with a fixed path and an empty parameter list.
   */
  override suspend fun getVideoHistory(): VideoHistoryResponse {
    val _typeData = TypeData.createTypeData(typeInfo = typeInfo<VideoHistoryResponse>())
    return _helper.suspendRequest(_typeData) { 
      this.method = HttpMethod.parse("GET")
      url {
        this.takeFrom(_ktorfit.baseUrl + "api/video/history/actual/")
      }
      this.attributes.put(AttributeKey("FunctionAnnotationsDataKey", typeInfo<List<Any>>()),
          listOf(GET("api/video/history/actual/")))
      this.attributes.put(AttributeKey("ParamsAnnotationsDataKey", typeInfo<List<Triple<String,
          Any?, List<Any>>>>()), listOf<Triple<String, Any?, List<Any>>>())
    }!!
  }
}
