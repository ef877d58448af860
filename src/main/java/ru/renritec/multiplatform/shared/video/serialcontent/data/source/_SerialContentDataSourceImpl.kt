/*
 * Implements SerialContentDataSource on top of Ktorfit. Each method builds TypeData for its return
 * type, then passes a request-builder block to a KtorfitConverterHelper. The helper runs the
 * request through the RequestExecutor and converts the response to that type. Each builder sets
 * GET, the full URL, and request attributes holding the annotation and parameter lists, so client
 * plugins can read them.
 */
package ru.renritec.multiplatform.shared.video.serialcontent.data.source

import de.jensklingenberg.ktorfit.Ktorfit
import de.jensklingenberg.ktorfit.annotationsAttributeKey
import de.jensklingenberg.ktorfit.converter.TypeData
import de.jensklingenberg.ktorfit.http.GET
import de.jensklingenberg.ktorfit.http.Path
import de.jensklingenberg.ktorfit.http.Url
import de.jensklingenberg.ktorfit.internal.KtorfitConverterHelper
import de.jensklingenberg.ktorfit.internal.RequestExecutor
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpMethod
import io.ktor.http.encodeURLPath
import io.ktor.http.takeFrom
import io.ktor.util.AttributeKey
import io.ktor.util.reflect.TypeInfo
import kotlin.reflect.typeOf
import ru.renritec.multiplatform.core.networkclient.plugins.extensions.annotations.ExpectSuccess
import ru.renritec.multiplatform.core.networkclient.plugins.pangolinsource.annotations.PangolinSource
import ru.renritec.multiplatform.shared.video.serialcontent.data.model.SerialContentPageResponse

internal class _SerialContentDataSourceImpl(
    private val _ktorfit: Ktorfit,
    private val requestExecutor: RequestExecutor,
) : SerialContentDataSource {
    /**
     * One helper is created per instance and shared by both methods, using the same Ktorfit and
     * executor.
     */
    private val _helper = KtorfitConverterHelper(_ktorfit, requestExecutor)

    override suspend fun getSerialContentInfo(videoId: String): HttpResponse {
        val _typeData = TypeData.createTypeData(
            typeInfo = TypeInfo(HttpResponse::class, typeOf<HttpResponse>())
        )
        // The type is HttpResponse, so the caller gets the raw response, and the !! throws if the
        // helper yields null.
        return _helper.suspendRequest<HttpResponse>(_typeData) {
            // Only this method also fills annotationsAttributeKey. That key gets the class-level
            // annotations, while FunctionAnnotationsDataKey also adds the GET route.
            attributes.put(annotationsAttributeKey, listOf(PangolinSource(), ExpectSuccess(false)))
            attributes.put(AttributeKey<List<Any>>("FunctionAnnotationsDataKey", TypeInfo(List::class, typeOf<List<Any>>())), listOf(PangolinSource(), ExpectSuccess(false), GET("/serial/{videoId}")))
            attributes.put(AttributeKey<List<Any>>("ParamsAnnotationsDataKey", TypeInfo(List::class, typeOf<List<Triple<String, Any?, List<Any>>>>())), listOf(Triple("videoId", videoId, listOf(Path("videoId")))))
            this.method = HttpMethod.parse("GET")
            this.url {
                takeFrom(_ktorfit.baseUrl + "/serial/" + "$videoId".encodeURLPath())
            }
        }!!
    }

    override suspend fun getSerialContentPageByUrl(pageUrl: String): SerialContentPageResponse {
        val _typeData = TypeData.createTypeData(
            typeInfo = TypeInfo(SerialContentPageResponse::class, typeOf<SerialContentPageResponse>())
        )
        return _helper.suspendRequest<SerialContentPageResponse>(_typeData) {
            attributes.put(AttributeKey<List<Any>>("FunctionAnnotationsDataKey", TypeInfo(List::class, typeOf<List<Any>>())), listOf(GET()))
            attributes.put(AttributeKey<List<Any>>("ParamsAnnotationsDataKey", TypeInfo(List::class, typeOf<List<Triple<String, Any?, List<Any>>>>())), listOf(Triple("pageUrl", pageUrl, listOf(Url()))))
            this.method = HttpMethod.parse("GET")
            this.url {
                // A pageUrl starting with "http" is used unchanged. Otherwise baseUrl is prefixed,
                // so "/page/2" becomes baseUrl + "/page/2". pageUrl is not encoded here.
                takeFrom((if (pageUrl.startsWith("http")) null else _ktorfit.baseUrl).orEmpty() + pageUrl)
            }
        }!!
    }
}
