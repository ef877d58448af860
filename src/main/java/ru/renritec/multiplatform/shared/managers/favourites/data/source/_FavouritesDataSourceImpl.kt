/*
 * Implements FavouritesDataSource over Ktorfit. Each method builds its HTTP request by hand in a
 * builder lambda that sets the method, URL, headers and attributes recording its function and
 * parameter annotations. The lambda and the expected result type go to a converter helper, which
 * runs the request through the injected RequestExecutor and converts the response. The extension
 * function at the end builds the class from a Ktorfit instance.
 */
package ru.renritec.multiplatform.shared.managers.favourites.data.source

import de.jensklingenberg.ktorfit.Ktorfit
import de.jensklingenberg.ktorfit.annotationsAttributeKey
import de.jensklingenberg.ktorfit.converter.TypeData
import de.jensklingenberg.ktorfit.http.DELETE
import de.jensklingenberg.ktorfit.http.GET
import de.jensklingenberg.ktorfit.http.Headers
import de.jensklingenberg.ktorfit.http.POST
import de.jensklingenberg.ktorfit.http.Path
import de.jensklingenberg.ktorfit.http.Url
import de.jensklingenberg.ktorfit.internal.ExecutorConverterHelper
import de.jensklingenberg.ktorfit.internal.KtorfitConverterHelper
import de.jensklingenberg.ktorfit.internal.RequestExecutor
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.http.HttpMethod
import io.ktor.http.encodeURLPath
import io.ktor.http.takeFrom
import io.ktor.util.AttributeKey
import io.ktor.util.reflect.typeInfo
import ru.renritec.multiplatform.core.networkclient.plugins.connectionretriver.annotations.AwaitConnection
import ru.renritec.multiplatform.shared.managers.favourites.data.model.FavouritesPageResponse

public class _FavouritesDataSourceImpl(
  _ktorfit: Ktorfit,
  requestExecutor: RequestExecutor
) : FavouritesDataSource {
  private val _ktorfit: Ktorfit

  private val requestExecutor: RequestExecutor

  /**
   * Built once in init from the same Ktorfit and executor. All three methods send their requests
   * through it.
   */
  private val _helper: ExecutorConverterHelper

  init {
    this._ktorfit = _ktorfit
    this.requestExecutor = requestExecutor
    this._helper = KtorfitConverterHelper(_ktorfit, requestExecutor)
  }

  override suspend fun getFavouritesIdsPage(pageUrl: String): FavouritesPageResponse {
    val _request_: HttpRequestBuilder.() -> Unit = {
      attributes.put(annotationsAttributeKey, listOf(AwaitConnection()))
      method = HttpMethod.parse("GET")
      // Absolute page URLs are used as is, relative ones are resolved against the base URL
      url { takeFrom((_ktorfit.baseUrl.takeIf { !pageUrl.startsWith("http") } ?: "") +
          pageUrl) }
      attributes.put(AttributeKey<List<Any>>("FunctionAnnotationsDataKey"), listOf(GET(),
          AwaitConnection()))
      attributes.put(AttributeKey<List<Triple<String, Any?, List<Any>>>>("ParamsAnnotationsDataKey"),
          listOf(Triple("pageUrl", pageUrl, listOf(Url()))))
    }
    // The !! throws a NullPointerException if the helper returns null instead of a parsed page.
    return _helper.suspendRequest<FavouritesPageResponse>(TypeData.createTypeData(
        typeInfo = typeInfo<FavouritesPageResponse>()), _request_)!!
  }

  /**
   * The video id is path-encoded before it goes into the URL, so an id such as "a b" becomes
   * "a%20b". The attributes record the template and raw id.
   */
  override suspend fun addToFavourites(videoId: String): Unit {
    val _request_: HttpRequestBuilder.() -> Unit = {
      method = HttpMethod.parse("POST")
      url { takeFrom(_ktorfit.baseUrl +
          "api/playlist/future/video/${videoId.encodeURLPath()}/") }
      headers {
        // The Content-Type header is sent even though the request sets no body.
        append("Content-Type", "application/json")
      }
      attributes.put(AttributeKey<List<Any>>("FunctionAnnotationsDataKey"),
          listOf(POST("api/playlist/future/video/{PATH_VIDEO_ID}/"),
          Headers("Content-Type: application/json")))
      attributes.put(AttributeKey<List<Triple<String, Any?, List<Any>>>>("ParamsAnnotationsDataKey"),
          listOf(Triple("videoId", videoId, listOf(Path("PATH_VIDEO_ID")))))
    }
    // With Unit as the result type, only the request's outcome matters. The !! throws if the
    // helper returns null.
    return _helper.suspendRequest<Unit>(TypeData.createTypeData(typeInfo = typeInfo<Unit>()),
        _request_)!!
  }

  /**
   * Uses the same URL and header as addToFavourites. Only the HTTP method is DELETE instead of
   * POST.
   */
  override suspend fun removeFromFavourites(videoId: String): Unit {
    val _request_: HttpRequestBuilder.() -> Unit = {
      method = HttpMethod.parse("DELETE")
      url { takeFrom(_ktorfit.baseUrl +
          "api/playlist/future/video/${videoId.encodeURLPath()}/") }
      headers {
        append("Content-Type", "application/json")
      }
      attributes.put(AttributeKey<List<Any>>("FunctionAnnotationsDataKey"),
          listOf(DELETE("api/playlist/future/video/{PATH_VIDEO_ID}/"),
          Headers("Content-Type: application/json")))
      attributes.put(AttributeKey<List<Triple<String, Any?, List<Any>>>>("ParamsAnnotationsDataKey"),
          listOf(Triple("videoId", videoId, listOf(Path("PATH_VIDEO_ID")))))
    }
    return _helper.suspendRequest<Unit>(TypeData.createTypeData(typeInfo = typeInfo<Unit>()),
        _request_)!!
  }
}

/**
 * Passes the receiver Ktorfit and the executor to the constructor, which builds the shared helper.
 */
internal fun Ktorfit.createFavouritesDataSource(requestExecutor: RequestExecutor): FavouritesDataSource {
  return _FavouritesDataSourceImpl(this, requestExecutor)
}
