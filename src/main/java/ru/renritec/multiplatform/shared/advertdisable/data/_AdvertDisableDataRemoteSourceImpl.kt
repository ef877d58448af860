/*
 * Implements AdvertDisableDataRemoteSource as one GET request to features/advert-disable, with the
 * video and author IDs sent as query parameters. getAdvertDisable builds a request-builder lambda
 * that sets the method, URL and annotation metadata. It then hands that lambda to a
 * KtorfitConverterHelper, which executes it through the RequestExecutor and converts the body to
 * AdvertDisableResponse. The base URL is read from the Ktorfit instance on each call.
 */
package ru.renritec.multiplatform.shared.advertdisable.data

import de.jensklingenberg.ktorfit.Ktorfit
import de.jensklingenberg.ktorfit.converter.TypeData
import de.jensklingenberg.ktorfit.http.GET
import de.jensklingenberg.ktorfit.http.Query
import de.jensklingenberg.ktorfit.internal.KtorfitConverterHelper
import de.jensklingenberg.ktorfit.internal.RequestExecutor
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.parameter
import io.ktor.http.HttpMethod
import io.ktor.http.takeFrom
import io.ktor.util.AttributeKey
import io.ktor.util.reflect.typeInfo
import ru.renritec.multiplatform.shared.advertdisable.data.response.AdvertDisableResponse

public class _AdvertDisableDataRemoteSourceImpl(
    val _ktorfit: Ktorfit,
    val requestExecutor: RequestExecutor
) : AdvertDisableDataRemoteSource {
    /**
     * Built once per instance from the same Ktorfit and executor, and reused for each request.
     */
    val _helper = KtorfitConverterHelper(_ktorfit, requestExecutor)

    override suspend fun getAdvertDisable(videoId: String, authorId: String): AdvertDisableResponse {
        // Nothing is sent here; the lambda only describes the request and is passed to the helper
        // below.
        val _body: (HttpRequestBuilder.() -> Unit) = {
            method = HttpMethod.parse("GET")
            url {
                // The base URL and the path are joined with no separator, so the base URL must end
                // with a slash: a base of host/api/ gives host/api/features/advert-disable.
                takeFrom("${_ktorfit.baseUrl}features/advert-disable")
                // For videoId v1 and authorId a7 the query becomes video_id=v1&author_id=a7, in
                // that order.
                videoId?.let { parameter("video_id", it) }
                authorId?.let { parameter("author_id", it) }
            }
            // Annotation metadata of the endpoint and its parameters, exposed to Ktorfit via request attributes
            attributes.put(
                key = AttributeKey(
                    name = "FunctionAnnotationsDataKey",
                    type = typeInfo<List<Any>>()
                ),
                value = listOf(
                    GET("features/advert-disable")
                )
            )
            attributes.put(
                key = AttributeKey(
                    name = "ParamsAnnotationsDataKey",
                    type = typeInfo<List<Triple<String, Any?, List<Any>>>>()
                ),
                value = listOf<Triple<String, Any?, List<Any>>>(
                    Triple(
                        "videoId",
                        videoId,
                        listOf(
                            Query("video_id")
                        )
                    ),
                    Triple(
                        "authorId",
                        authorId,
                        listOf(
                            Query("author_id")
                        )
                    )
                )
            )
        }

        // The body is decoded using AdvertDisableResponse's type info, and the non-null assertion
        // turns a null result into a NullPointerException.
        return _helper.suspendRequest<AdvertDisableResponse>(
            TypeData.createTypeData(typeInfo = typeInfo<AdvertDisableResponse>()),
            _body
        )!!
    }
}
