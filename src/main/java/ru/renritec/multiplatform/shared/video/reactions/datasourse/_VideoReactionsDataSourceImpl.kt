/*
 * Implements the video-reactions data source by building Ktor requests through a Ktorfit converter
 * helper. It has one POST that sends a user's reaction and two GETs that fetch a video's reaction
 * count and the user's own reaction. Each method creates type data for its result type. It then
 * sets the method, URL, headers, body and annotation attributes in the request block and awaits
 * the helper's suspendRequest.
 */
package ru.renritec.multiplatform.shared.video.reactions.datasourse

import de.jensklingenberg.ktorfit.Ktorfit
import de.jensklingenberg.ktorfit.internal.RequestExecutor
import de.jensklingenberg.ktorfit.annotationsAttributeKey
import de.jensklingenberg.ktorfit.converter.TypeData
import de.jensklingenberg.ktorfit.http.Body
import de.jensklingenberg.ktorfit.http.GET
import de.jensklingenberg.ktorfit.http.Headers
import de.jensklingenberg.ktorfit.http.POST
import de.jensklingenberg.ktorfit.http.Path
import de.jensklingenberg.ktorfit.internal.KtorfitConverterHelper
import io.ktor.client.request.headers
import io.ktor.client.request.setBody
import io.ktor.http.HttpMethod
import io.ktor.http.encodeURLPath
import io.ktor.http.takeFrom
import io.ktor.util.AttributeKey
import io.ktor.util.reflect.typeInfo
import ru.renritec.multiplatform.core.networkclient.plugins.pangolinsource.annotations.PangolinSource
import ru.renritec.multiplatform.shared.video.reactions.datasourse.response.GetReactionsCountResponse
import ru.renritec.multiplatform.shared.video.reactions.datasourse.response.GetUserReactionResponse

/**
 * Extension the repository factory calls to bind this Ktorfit and request executor to a new data
 * source.
 */
internal fun Ktorfit.createVideoReactionsDataSource(requestExecutor: RequestExecutor): VideoReactionsDataSource {
    return _VideoReactionsDataSourceImpl(this, requestExecutor)
}

/**
 * Implementation of [VideoReactionsDataSource]
 */
public class _VideoReactionsDataSourceImpl(
    public val _ktorfit: Ktorfit,
    public val requestExecutor: RequestExecutor
) : VideoReactionsDataSource {
    /**
     * Built once at construction from both constructor values and shared by all three request
     * methods.
     */
    public val _helper = KtorfitConverterHelper(_ktorfit, requestExecutor)

    override suspend fun setUserReaction(requestBody: SetUserReactionRequestBody) {
        val typeData = TypeData.createTypeData(typeInfo = typeInfo<Unit>())
        // The result is force-unwrapped, so a null from the helper throws NullPointerException
        // here too.
        _helper.suspendRequest<Unit>(typeData) {
            // Only this request puts a PangolinSource annotation under annotationsAttributeKey.
            attributes.put(annotationsAttributeKey, listOf(PangolinSource()))
            method = HttpMethod.parse("POST")
            url {takeFrom("${_ktorfit.baseUrl}/reactions")}
            headers{append("Content-Type", "application/json")}
            // Records the interface method's annotations as a request attribute, mirroring the
            // HTTP method, path and header set above.
            attributes.put(AttributeKey<List<Any>>("FunctionAnnotationsDataKey"),listOf(PangolinSource(),Headers("Content-Type:application/json"),POST("/reactions")))
            // Records each parameter as a triple of its name, its value and its annotations; here
            // the body parameter is marked with Body.
            attributes.put(AttributeKey<List<Triple<String, Any?, List<Any>>>>("ParamsAnnotationsDataKey"),listOf(Triple("requestBody", requestBody,listOf(Body()))))
            // The request object is attached as the body; the Content-Type header above declares
            // it as JSON.
            setBody(requestBody)
        }!!
    }

    override suspend fun getReactionsCount(videoId: String): GetReactionsCountResponse {
        val typeData = TypeData.createTypeData(typeInfo = typeInfo<GetReactionsCountResponse>())
        return _helper.suspendRequest<GetReactionsCountResponse>(typeData) {
            method = HttpMethod.parse("GET")
            // The base URL is joined directly before "api", so it needs a trailing slash. The
            // videoId is path-encoded, so "a b" becomes "a%20b".
            url {takeFrom("${_ktorfit.baseUrl}api/numerator/video/${videoId.encodeURLPath()}/vote")}
            attributes.put(AttributeKey<List<Any>>("FunctionAnnotationsDataKey"),listOf(GET("api/numerator/video/{videoId}/vote")))
            attributes.put(AttributeKey<List<Triple<String, Any?, List<Any>>>>("ParamsAnnotationsDataKey"),listOf(Triple("videoId", videoId,listOf(Path("videoId")))))

        }!!
    }

    override suspend fun getUserReaction(videoId: String): GetUserReactionResponse {
        val typeData = TypeData.createTypeData(typeInfo = typeInfo<GetUserReactionResponse>())
        return _helper.suspendRequest<GetUserReactionResponse>(typeData) {
            method = HttpMethod.parse("GET")
            // Uses the same URL joining and videoId encoding as getReactionsCount, with a
            // different path.
            url {takeFrom("${_ktorfit.baseUrl}api/v2/reactions/videos/${videoId.encodeURLPath()}")}
            attributes.put(AttributeKey<List<Any>>("FunctionAnnotationsDataKey"),listOf(GET("api/v2/reactions/videos/{videoId}")))
            attributes.put(AttributeKey<List<Triple<String, Any?, List<Any>>>>("ParamsAnnotationsDataKey"),listOf(Triple("videoId", videoId,listOf(Path("videoId")))))

        }!!
    }
}
