/*
 * Implements the playlist HTTP calls with Ktorfit. Each method builds type data for its response
 * and copies its annotations into request attributes. It then sets the GET method and URL and
 * passes the request to a shared converter helper, which runs it and decodes the body.
 */
package ru.renritec.multiplatform.shared.video.playlist.data.source

import de.jensklingenberg.ktorfit.Ktorfit
import de.jensklingenberg.ktorfit.converter.TypeData
import de.jensklingenberg.ktorfit.http.GET
import de.jensklingenberg.ktorfit.http.Path
import de.jensklingenberg.ktorfit.http.Url
import de.jensklingenberg.ktorfit.internal.KtorfitConverterHelper
import de.jensklingenberg.ktorfit.internal.RequestExecutor
import io.ktor.http.HttpMethod
import io.ktor.http.encodeURLPath
import io.ktor.http.takeFrom
import io.ktor.util.AttributeKey
import io.ktor.util.reflect.TypeInfo
import kotlin.reflect.typeOf
import ru.renritec.multiplatform.shared.video.playlist.data.model.PlaylistInfoResponse
import ru.renritec.multiplatform.shared.video.playlist.data.model.PlaylistPaginationPageResponse

/**
 * Доступ к данным плейлиста
 */
internal class _PlaylistDataSourceImpl(
    private val _ktorfit: Ktorfit,
    private val requestExecutor: RequestExecutor,
) : PlaylistDataSource {
    /**
     * Shared by both methods; it runs requests through requestExecutor and converts responses
     * using the Ktorfit instance.
     */
    private val _helper = KtorfitConverterHelper(_ktorfit, requestExecutor)

    override suspend fun getContentPage(url: String): PlaylistPaginationPageResponse {
        // Type data tells the helper which type to decode the body into.
        val _typeData = TypeData.createTypeData(
            typeInfo = TypeInfo(PlaylistPaginationPageResponse::class, typeOf<PlaylistPaginationPageResponse>())
        )
        // The non-null assertion turns a null result from the helper into an exception, because
        // this method's return type is non-null.
        return _helper.suspendRequest<PlaylistPaginationPageResponse>(_typeData) {
            // Copies the interface's annotations into request attributes under fixed keys.
            attributes.put(AttributeKey<List<Any>>("FunctionAnnotationsDataKey", TypeInfo(List::class, typeOf<List<Any>>())), listOf(GET()))
            attributes.put(AttributeKey<List<Any>>("ParamsAnnotationsDataKey", TypeInfo(List::class, typeOf<List<Triple<String, Any?, List<Any>>>>())), listOf(Triple("url", url, listOf(Url()))))
            this.method = HttpMethod.parse("GET")
            this.url {
                // A url starting with "http" is used unchanged, while any other gets baseUrl
                // prefixed: "page/2/" becomes baseUrl + "page/2/". Either way the url is not
                // encoded.
                takeFrom((if (url.startsWith("http")) null else _ktorfit.baseUrl).orEmpty() + url)
            }
        }!!
    }

    override suspend fun getPlaylistInfo(playlistId: String): PlaylistInfoResponse? {
        val _typeData = TypeData.createTypeData(
            typeInfo = TypeInfo(PlaylistInfoResponse::class, typeOf<PlaylistInfoResponse?>())
        )
        // There is no non-null assertion here, so a null result from the helper is returned as is.
        return _helper.suspendRequest<PlaylistInfoResponse?>(_typeData) {
            attributes.put(AttributeKey<List<Any>>("FunctionAnnotationsDataKey", TypeInfo(List::class, typeOf<List<Any>>())), listOf(GET("api/playlist/custom/{playlistId}/")))
            attributes.put(AttributeKey<List<Any>>("ParamsAnnotationsDataKey", TypeInfo(List::class, typeOf<List<Triple<String, Any?, List<Any>>>>())), listOf(Triple("playlistId", playlistId, listOf(Path("playlistId")))))
            this.method = HttpMethod.parse("GET")
            this.url {
                // The id is path-encoded before joining, so "a b" becomes "a%20b", and baseUrl is
                // always prefixed.
                takeFrom(_ktorfit.baseUrl + "api/playlist/custom/" + playlistId.encodeURLPath() + "/")
            }
        }
    }
}
