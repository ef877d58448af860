/*
 * Implements PinnedPlaylistsDataSource with a single GET to api/v1/channels/{id}/pinned_playlists.
 * getPinnedPlaylists first defines a local builder. The builder sets the method, URL, query
 * parameters and annotation metadata attributes. The builder is then passed to
 * KtorfitConverterHelper.suspendRequest, which runs the request and converts the response into
 * PinnedPlaylistsResponse. The extension function at the end constructs this implementation from a
 * Ktorfit instance.
 */
package ru.renritec.multiplatform.shared.channel.pinnedplaylists.data

import io.ktor.client.request.parameter
import io.ktor.http.encodeURLPath
import io.ktor.http.takeFrom
import io.ktor.util.AttributeKey
import io.ktor.util.reflect.typeInfo

// This is generated code!
internal class _PinnedPlaylistsDataSourceImpl(
    private val _ktorfit: de.jensklingenberg.ktorfit.Ktorfit,
    private val requestExecutor: de.jensklingenberg.ktorfit.internal.RequestExecutor
) : ru.renritec.multiplatform.shared.channel.pinnedplaylists.data.PinnedPlaylistsDataSource {
    /**
     * This helper is shared by every call of this instance and binds the Ktorfit instance to the
     * request executor.
     */
    private val _helper = de.jensklingenberg.ktorfit.internal.KtorfitConverterHelper(_ktorfit, requestExecutor)
    
    @Suppress("LocalVariableName")
    override suspend fun getPinnedPlaylists(channelId: Int, playlistLimit: Int, limitVideo: Int,
        page: Int, orderBy: String): ru.renritec.multiplatform.shared.channel.pinnedplaylists.data.model.response.PinnedPlaylistsResponse {
        
        // Applied to the request builder inside the suspendRequest lambda below.
        fun _request(_builder: io.ktor.client.request.HttpRequestBuilder) {
            _builder.method = io.ktor.http.HttpMethod.parse("GET")
            _builder.url {
                // The base URL is concatenated with no separator, so it must end with a slash. For
                // example, channelId 42 gives <base>api/v1/channels/42/pinned_playlists.
                takeFrom("${_ktorfit.baseUrl}" + "api/v1/channels/" +
                        "${channelId.toString().encodeURLPath()}" + "/pinned_playlists")
                // For playlistLimit 5, limitVideo 3 and page 1, the query becomes
                // limit=5&limit_video=3&page=1, followed by order_by.
                _builder.parameter("limit", playlistLimit.toString())
                _builder.parameter("limit_video", limitVideo.toString())
                _builder.parameter("page", page.toString())
                if(orderBy != null) {
                    _builder.parameter("order_by", orderBy)
                }
            }
            // Stores the GET annotation as a request attribute, so code reading requests can
            // recover the endpoint template.
            _builder.attributes.put(AttributeKey<List<Any>>("FunctionAnnotationsDataKey"),
        listOf(de.jensklingenberg.ktorfit.http.GET("api/v1/channels/{id}/pinned_playlists"    )))
        
            // Records each argument's name, value and parameter annotation, in the order the
            // arguments are declared.
            _builder.attributes.put(AttributeKey<List<Triple<String, Any?, List<Any>>>>("ParamsAnnotationsDataKey"),
        listOf(
                    Triple("channelId", channelId, listOf(de.jensklingenberg.ktorfit.http.Path("id"))),
                    Triple("playlistLimit", playlistLimit, listOf(de.jensklingenberg.ktorfit.http.Query("limit"))),
                    Triple("limitVideo", limitVideo, listOf(de.jensklingenberg.ktorfit.http.Query("limit_video"))),
                    Triple("page", page, listOf(de.jensklingenberg.ktorfit.http.Query("page"))),
                    Triple("orderBy", orderBy, listOf(de.jensklingenberg.ktorfit.http.Query("order_by")))
                ))
        }
        
        // If the converted result is null, the non-null assertion throws NullPointerException.
        return _helper.suspendRequest<ru.renritec.multiplatform.shared.channel.pinnedplaylists.data.model.response.PinnedPlaylistsResponse>(de.jensklingenberg.ktorfit.converter.TypeData.createTypeData(typeInfo = typeInfo<ru.renritec.multiplatform.shared.channel.pinnedplaylists.data.model.response.PinnedPlaylistsResponse>())
    , {
                _request(this)
            })!!
    }
    
}

/**
 * Extension function that creates the data source bound to this Ktorfit instance and the given
 * executor.
 */
fun de.jensklingenberg.ktorfit.Ktorfit.createPinnedPlaylistsDataSource(
    requestExecutor: de.jensklingenberg.ktorfit.internal.RequestExecutor):
    ru.renritec.multiplatform.shared.channel.pinnedplaylists.data.PinnedPlaylistsDataSource {

    return ru.renritec.multiplatform.shared.channel.pinnedplaylists.data._PinnedPlaylistsDataSourceImpl(this, requestExecutor)
}
