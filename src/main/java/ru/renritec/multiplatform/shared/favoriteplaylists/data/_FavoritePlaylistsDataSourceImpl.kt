/*
 * Implements FavoritePlaylistsDataSource as HTTP calls to a favorite-playlist endpoint under the
 * Ktorfit base URL. Each method first records its expected response type as TypeData. It then
 * builds a lambda that sets the HTTP method, assembles the URL and stores the call's annotations
 * and each parameter's annotation as request attributes. The type and lambda go to one
 * KtorfitConverterHelper, built once from the Ktorfit instance and RequestExecutor, which runs the
 * request. All fields are read-only, so the methods may be called in any order.
 */
package ru.renritec.multiplatform.shared.favoriteplaylists.data

import de.jensklingenberg.ktorfit.Ktorfit
import de.jensklingenberg.ktorfit.internal.RequestExecutor
import de.jensklingenberg.ktorfit.annotationsAttributeKey
import de.jensklingenberg.ktorfit.converter.TypeData
import de.jensklingenberg.ktorfit.http.DELETE
import de.jensklingenberg.ktorfit.http.GET
import de.jensklingenberg.ktorfit.http.POST
import de.jensklingenberg.ktorfit.internal.KtorfitConverterHelper
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.parameter
import io.ktor.http.HttpMethod
import io.ktor.http.encodeURLPath
import io.ktor.http.takeFrom
import io.ktor.util.AttributeKey
import io.ktor.util.reflect.TypeInfo
import io.ktor.util.reflect.typeInfo
import ru.renritec.multiplatform.shared.favoriteplaylists.data.model.response.FavoritePlaylistResponse
import ru.renritec.multiplatform.shared.favoriteplaylists.data.model.response.FavoritePlaylistsResponse

/**
 * Passes the receiver Ktorfit and the given executor straight to the constructor, so every URL
 * built later uses this Ktorfit's baseUrl.
 */
internal fun Ktorfit.createFavoritePlaylistsDataSource(requestExecutor: RequestExecutor): FavoritePlaylistsDataSource {
    return _FavoritePlaylistsDataSourceImpl(
        this,
        requestExecutor,
    )
}

/**
 * Warnings about redundant projections and backticks are silenced for the whole class, which
 * writes its identifiers in backticks.
 */
@kotlin.Suppress(
    "REDUNDANT_PROJECTION", 
    "RemoveRedundantBackticks", 
)
internal class `_FavoritePlaylistsDataSourceImpl`(
    `_ktorfit`: Ktorfit,
    `requestExecutor`: RequestExecutor,
) : FavoritePlaylistsDataSource {
    /**
     * Kept for its baseUrl, which is read inside each builder lambda when the request is built,
     * not at construction.
     */
    private val `_ktorfit`: Ktorfit = _ktorfit

    private val `requestExecutor`: RequestExecutor = requestExecutor

    /**
     * A single helper shared by all five methods; it takes the type data and builder lambda and
     * performs the suspending request.
     */
    private val `_helper` = KtorfitConverterHelper(_ktorfit, requestExecutor)

    /**
     * Sends DELETE to the favorite path for playlistId and returns nothing.
     */
    public override suspend fun deleteFavoritePlaylist(playlistId: String): Unit {
        // The expected result type is Unit, so the helper's result is used only by the null check
        // below.
        val _typeData: TypeData = TypeData.createTypeData(typeInfo = typeInfo<Unit>())
        // Sets the method, the URL and two attribute lists under the keys
        // FunctionAnnotationsDataKey and ParamsAnnotationsDataKey, so code handling the request
        // can read which annotations and parameter values produced it.
        val _function: (HttpRequestBuilder) -> Unit = { _builder ->
            _builder.`method` = HttpMethod.parse("DELETE")
            _builder.`url` {
                takeFrom(_ktorfit.baseUrl + ("api/metainfo/playlist/favorite/" + playlistId.encodeURLPath()))
            }
            val _functionAnnotationsInfo: TypeInfo = typeInfo<List<Any>>()
            val _functionAnnotations: AttributeKey<List<Any>> =
                AttributeKey<List<Any>>("FunctionAnnotationsDataKey",
                    _functionAnnotationsInfo)
            val _functionAnnotationsData = listOf(
                    DELETE("api/metainfo/playlist/favorite/{id}"))
            _builder.attributes.put(_functionAnnotations, _functionAnnotationsData)
            val _paramsAnnotationsInfo: TypeInfo =
                    typeInfo<List<Triple<String, Any?, List<Any>>>>()
            val _paramsAnnotations: AttributeKey<List<Triple<String, Any?, List<Any>>>> =
                    AttributeKey<List<Triple<String, Any?, List<Any>>>>("ParamsAnnotationsDataKey",
                    _paramsAnnotationsInfo)
            val _paramsAnnotationsData = listOf(
                    Triple("playlistId", playlistId, listOf(
                    de.jensklingenberg.ktorfit.http.Path("id"))))
            _builder.attributes.put(_paramsAnnotations, _paramsAnnotationsData)
        }
        // The !! throws NullPointerException if the helper returns null; otherwise the result is
        // dropped.
        _helper.suspendRequest<Unit>(_typeData, _function)!!
    }

    /**
     * Fetches one favorite playlist by id, with the same URL and attribute layout as the delete
     * call but using GET.
     */
    public override suspend fun getFavoritePlaylist(playlistId: String): FavoritePlaylistResponse {
        val _typeData: TypeData = TypeData.createTypeData(typeInfo = typeInfo<FavoritePlaylistResponse>())
        val _function: (HttpRequestBuilder) -> Unit = { _builder ->
            _builder.`method` = HttpMethod.parse("GET")
            _builder.`url` {
                takeFrom(_ktorfit.baseUrl + ("api/metainfo/playlist/favorite/" + playlistId.encodeURLPath()))
            }
            val _functionAnnotationsInfo: TypeInfo = typeInfo<List<Any>>()
            val _functionAnnotations: AttributeKey<List<Any>> =
                AttributeKey<List<Any>>("FunctionAnnotationsDataKey",
                    _functionAnnotationsInfo)
            val _functionAnnotationsData = listOf(
                    GET("api/metainfo/playlist/favorite/{id}"))
            _builder.attributes.put(_functionAnnotations, _functionAnnotationsData)
            val _paramsAnnotationsInfo: TypeInfo =
                    typeInfo<List<Triple<String, Any?, List<Any>>>>()
            val _paramsAnnotations: AttributeKey<List<Triple<String, Any?, List<Any>>>> =
                    AttributeKey<List<Triple<String, Any?, List<Any>>>>("ParamsAnnotationsDataKey",
                    _paramsAnnotationsInfo)
            val _paramsAnnotationsData = listOf(
                    Triple("playlistId", playlistId, listOf(
                    de.jensklingenberg.ktorfit.http.Path("id"))))
            _builder.attributes.put(_paramsAnnotations, _paramsAnnotationsData)
        }
        // A null result from the helper surfaces as NullPointerException instead of a null
        // response.
        return _helper.suspendRequest<FavoritePlaylistResponse>(_typeData, _function)!!
    }

    /**
     * Pages through favorite playlists; page and limit go into the query string, not the path.
     */
    public override suspend fun getFavoritePlaylists(page: Int, limit: Int):
            FavoritePlaylistsResponse {
        val _typeData: TypeData = TypeData.createTypeData(typeInfo = typeInfo<FavoritePlaylistsResponse>())
        val _function: (HttpRequestBuilder) -> Unit = { _builder ->
            _builder.`method` = HttpMethod.parse("GET")
            _builder.`url` {
                // A fixed path ending in a slash with no id segment; the query string follows it.
                takeFrom(_ktorfit.baseUrl + "api/metainfo/playlist/favorite/")
                // Parameters are added through the outer builder, page first and then limit; for
                // page 2 and limit 20 the URL ends in favorite/?page=2&limit=20.
                _builder.parameter("page", "$page")
                _builder.parameter("limit", "$limit")
            }
            val _functionAnnotationsInfo: TypeInfo = typeInfo<List<Any>>()
            val _functionAnnotations: AttributeKey<List<Any>> =
                AttributeKey<List<Any>>("FunctionAnnotationsDataKey",
                    _functionAnnotationsInfo)
            val _functionAnnotationsData = listOf(
                    GET("api/metainfo/playlist/favorite/"))
            _builder.attributes.put(_functionAnnotations, _functionAnnotationsData)
            val _paramsAnnotationsInfo: TypeInfo =
                    typeInfo<List<Triple<String, Any?, List<Any>>>>()
            val _paramsAnnotations: AttributeKey<List<Triple<String, Any?, List<Any>>>> =
                    AttributeKey<List<Triple<String, Any?, List<Any>>>>("ParamsAnnotationsDataKey",
                    _paramsAnnotationsInfo)
            val _paramsAnnotationsData = listOf(
                    Triple("page", page, listOf(
                    de.jensklingenberg.ktorfit.http.Query("page"))), Triple("limit", limit,
                    listOf(de.jensklingenberg.ktorfit.http.Query("limit"))))
            _builder.attributes.put(_paramsAnnotations, _paramsAnnotationsData)
        }
        return _helper.suspendRequest<FavoritePlaylistsResponse>(_typeData, _function)!!
    }

    /**
     * Fetches favorite playlists filtered by author id; it is the only method here that also marks
     * the request with AwaitConnection.
     */
    public override suspend fun getFavoritePlaylistsByAuthorId(authorId: Int):
            FavoritePlaylistsResponse {
        val _typeData: TypeData = TypeData.createTypeData(typeInfo = typeInfo<FavoritePlaylistsResponse>())
        // AwaitConnection is stored twice: under Ktorfit's annotationsAttributeKey before the
        // method is set, and again at the head of the function annotation list, so it is readable
        // by either key.
        val _function: (HttpRequestBuilder) -> Unit = { _builder ->
            _builder.attributes.put(annotationsAttributeKey, listOf(
                    ru.renritec.multiplatform.core.networkclient.plugins.connectionretriver.annotations.AwaitConnection()))
            _builder.`method` = HttpMethod.parse("GET")
            _builder.`url` {
                takeFrom(_ktorfit.baseUrl + "api/metainfo/playlist/favorite/")
                // The parameter authorId is sent under the name author_id; for id 7 the URL ends
                // in favorite/?author_id=7.
                _builder.parameter("author_id", "$authorId")
            }
            val _functionAnnotationsInfo: TypeInfo = typeInfo<List<Any>>()
            val _functionAnnotations: AttributeKey<List<Any>> =
                AttributeKey<List<Any>>("FunctionAnnotationsDataKey",
                    _functionAnnotationsInfo)
            val _functionAnnotationsData = listOf(
                    ru.renritec.multiplatform.core.networkclient.plugins.connectionretriver.annotations.AwaitConnection(),
                    GET("api/metainfo/playlist/favorite/"))
            _builder.attributes.put(_functionAnnotations, _functionAnnotationsData)
            val _paramsAnnotationsInfo: TypeInfo =
                    typeInfo<List<Triple<String, Any?, List<Any>>>>()
            val _paramsAnnotations: AttributeKey<List<Triple<String, Any?, List<Any>>>> =
                    AttributeKey<List<Triple<String, Any?, List<Any>>>>("ParamsAnnotationsDataKey",
                    _paramsAnnotationsInfo)
            val _paramsAnnotationsData = listOf(
                    Triple("authorId", authorId, listOf(
                    de.jensklingenberg.ktorfit.http.Query("author_id"))))
            _builder.attributes.put(_paramsAnnotations, _paramsAnnotationsData)
        }
        return _helper.suspendRequest<FavoritePlaylistsResponse>(_typeData, _function)!!
    }

    /**
     * Sends POST to the favorite path for playlistId with no body set, handling the result like
     * the delete call.
     */
    public override suspend fun postFavoritePlaylist(playlistId: String): Unit {
        val _typeData: TypeData = TypeData.createTypeData(typeInfo = typeInfo<Unit>())
        val _function: (HttpRequestBuilder) -> Unit = { _builder ->
            _builder.`method` = HttpMethod.parse("POST")
            _builder.`url` {
                // The id goes through encodeURLPath before it is joined, so characters such as
                // spaces are percent-encoded instead of breaking the path.
                takeFrom(_ktorfit.baseUrl + ("api/metainfo/playlist/favorite/" + playlistId.encodeURLPath()))
            }
            val _functionAnnotationsInfo: TypeInfo = typeInfo<List<Any>>()
            val _functionAnnotations: AttributeKey<List<Any>> =
                AttributeKey<List<Any>>("FunctionAnnotationsDataKey",
                    _functionAnnotationsInfo)
            val _functionAnnotationsData = listOf(
                    POST("api/metainfo/playlist/favorite/{id}"))
            _builder.attributes.put(_functionAnnotations, _functionAnnotationsData)
            val _paramsAnnotationsInfo: TypeInfo =
                    typeInfo<List<Triple<String, Any?, List<Any>>>>()
            val _paramsAnnotations: AttributeKey<List<Triple<String, Any?, List<Any>>>> =
                    AttributeKey<List<Triple<String, Any?, List<Any>>>>("ParamsAnnotationsDataKey",
                    _paramsAnnotationsInfo)
            val _paramsAnnotationsData = listOf(
                    Triple("playlistId", playlistId, listOf(
                    de.jensklingenberg.ktorfit.http.Path("id"))))
            _builder.attributes.put(_paramsAnnotations, _paramsAnnotationsData)
        }
        // Any returned value is discarded after the !! check, and a null return throws.
        _helper.suspendRequest<Unit>(_typeData, _function)!!
    }
}
