/*
 * Implements PlaylistApi by building Ktor GET requests and passing them to KtorfitConverterHelper,
 * which runs them through the RequestExecutor and turns the response into PlaylistInfo. Each
 * method first builds TypeData for the response type. It then fills the request builder with the
 * connection-wait annotation, the method, and a URL carrying page and limit query parameters.
 * Last, it stores the function and parameter annotations in the request attributes.
 */
package ru.renritec.rutubecore.manager.playlist.api

import de.jensklingenberg.ktorfit.Ktorfit
import de.jensklingenberg.ktorfit.annotationsAttributeKey
import de.jensklingenberg.ktorfit.converter.TypeData
import de.jensklingenberg.ktorfit.http.Path
import de.jensklingenberg.ktorfit.internal.KtorfitConverterHelper
import de.jensklingenberg.ktorfit.internal.RequestExecutor
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.http.HttpMethod
import io.ktor.http.encodeURLPath
import io.ktor.http.takeFrom
import io.ktor.util.AttributeKey
import io.ktor.util.reflect.TypeInfo
import kotlin.reflect.typeOf
import ru.renritec.rutubecore.manager.playlist.api.model.PlaylistInfo

public class _PlaylistApiImpl(
  public val _ktorfit: Ktorfit,
  public val requestExecutor: RequestExecutor,
) : PlaylistApi {
  /**
   * Built once from the constructor arguments and shared by both request methods.
   */
  public val _helper = KtorfitConverterHelper(_ktorfit, requestExecutor)

  override suspend fun getPlaylistFutureVideos(page: Int, limit: Int): PlaylistInfo {
    val _data: TypeData = TypeData.createTypeData(
          typeInfo = TypeInfo(PlaylistInfo::class,
              typeOf<PlaylistInfo>()))
    // The result is asserted non-null, so a null from the helper throws a NullPointerException
    // instead of returning.
    return _helper.suspendRequest<PlaylistInfo>(_data) {
      this.attributes.put(annotationsAttributeKey, listOf(PlaylistApiAwaitConnectionAnnotation(false)))
      method = HttpMethod.parse("GET")
      url {
        // The relative path is appended with no separator, so baseUrl must supply the trailing
        // slash.
        takeFrom("${_ktorfit.baseUrl}api/playlist/future/")
        parameter("page", page.toString())
        parameter("limit", limit.toString())
      }
      // Records the method's annotations, including the GET template path, under a string-named
      // key; the params key below pairs each argument name and value with its own annotations.
      this.attributes.put(AttributeKey<List<Any>>("FunctionAnnotationsDataKey"),
          listOf(PlaylistApiAwaitConnectionAnnotation(false),
          PlaylistApiGetAnnotation("api/playlist/future/")))

      this.attributes.put(AttributeKey<List<Triple<String, Any?, List<Any>>>>("ParamsAnnotationsDataKey"),
          listOf(Triple("page", page,
          listOf(PlaylistApiQueryAnnotation("page", false))), Triple("limit", limit,
          listOf(PlaylistApiQueryAnnotation("limit", false)))))
    }!!
  }

  override suspend fun getPlaylistCustomVideos(
    playlistId: String,
    page: Int,
    limit: Int,
  ): PlaylistInfo {
    val _data: TypeData = TypeData.createTypeData(
          typeInfo = TypeInfo(PlaylistInfo::class,
              typeOf<PlaylistInfo>()))
    return _helper.suspendRequest<PlaylistInfo>(_data) {
      this.attributes.put(annotationsAttributeKey, listOf(PlaylistApiAwaitConnectionAnnotation(false)))
      method = HttpMethod.parse("GET")
      url {
        // playlistId is path-encoded before it is placed where the template has {playlistId}.
        takeFrom(
            "${_ktorfit.baseUrl}api/v2/playlist/custom/${playlistId.encodeURLPath()}/videos/")
        parameter("page", page.toString())
        parameter("limit", limit.toString())
      }
      this.attributes.put(AttributeKey<List<Any>>("FunctionAnnotationsDataKey"),
          listOf(PlaylistApiAwaitConnectionAnnotation(false),
          PlaylistApiGetAnnotation("api/v2/playlist/custom/{playlistId}/videos/")))

      // Unlike page and limit, playlistId is tagged with a Path annotation, not a Query one.
      this.attributes.put(AttributeKey<List<Triple<String, Any?, List<Any>>>>("ParamsAnnotationsDataKey"),
          listOf(Triple("playlistId", playlistId, listOf(Path("playlistId", false))), Triple("page", page, listOf(PlaylistApiQueryAnnotation("page", false))),
          Triple("limit", limit, listOf(PlaylistApiQueryAnnotation("limit", false)))))
    }!!
  }
}
