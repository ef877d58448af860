/*
 * Implements PaidSubscriptionsApi with one GET request to v1/product-tariff through Ktorfit.
 * getPaidSubscriptions hands a TypeData for PaidSubscriptionsResponse and a builder lambda to
 * KtorfitConverterHelper, which runs the call through the RequestExecutor. The companion functions
 * then fill in the request's attributes, method and URL.
 */
package ru.renritec.multiplatform.shared.profile.paidsubscriptions.data.api

import de.jensklingenberg.ktorfit.Ktorfit
import de.jensklingenberg.ktorfit.annotationsAttributeKey
import de.jensklingenberg.ktorfit.converter.TypeData
import de.jensklingenberg.ktorfit.http.GET
import de.jensklingenberg.ktorfit.internal.KtorfitConverterHelper
import de.jensklingenberg.ktorfit.internal.RequestExecutor
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.HttpMethod
import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom
import io.ktor.util.AttributeKey
import io.ktor.util.reflect.typeInfo
import ru.renritec.multiplatform.core.networkclient.plugins.connectionretriver.annotations.AwaitConnection
import ru.renritec.multiplatform.core.networkclient.plugins.pangolinsource.annotations.PangolinSource
import ru.renritec.multiplatform.shared.profile.paidsubscriptions.data.api.response.PaidSubscriptionsResponse

internal class _PaidSubscriptionsApiImpl(
    val _ktorfit: Ktorfit,
    val requestExecutor: RequestExecutor
) : PaidSubscriptionsApi {
    public val _helper =
	        KtorfitConverterHelper(_ktorfit, requestExecutor)

    public override suspend fun getPaidSubscriptions(): PaidSubscriptionsResponse {
        val _data: TypeData = TypeData.createTypeData(
	                typeInfo =  typeInfo<PaidSubscriptionsResponse>())

        // The lambda gets the request builder as its receiver and passes it to the companion
        // configurer, along with this instance so the configurer can reach the base URL.
        val _result = _helper.suspendRequest<PaidSubscriptionsResponse>(_data,
                {
                    configurePaidSubscriptionsRequest (this@_PaidSubscriptionsApiImpl, this)
            })
        // If the helper returns null, this throws a NullPointerException instead of returning a
        // value.
        return _result!!
    }

    companion object {
        private fun configurePaidSubscriptionsRequest(_ic: _PaidSubscriptionsApiImpl,
                url: HttpRequestBuilder) {
            // Stores AwaitConnection and PangolinSource under Ktorfit's annotations key, so that
            // client plugins can read them from the request.
            url.attributes.put(annotationsAttributeKey, listOf(AwaitConnection(), PangolinSource()))
            url.method = HttpMethod.parse("GET")
            url.url {
                buildPaidSubscriptionsUrl(
                    _ic,
                    this)
            }
            url.attributes.put(AttributeKey<List<Annotation>>("FunctionAnnotationsDataKey", typeInfo<List<Any>>()), listOf(AwaitConnection(), PangolinSource(), GET("v1/product-tariff")))
            // The list is empty because getPaidSubscriptions takes no parameters.
            url.attributes.put(AttributeKey<List<Annotation>>("ParamsAnnotationsDataKey", typeInfo<List<Triple<String, Any?, List<Any>>>>()), emptyList())}

        private fun buildPaidSubscriptionsUrl(_ic: _PaidSubscriptionsApiImpl,
                urlBuilder: URLBuilder) {
            // This is plain string concatenation. A base URL ending in a slash gets the path as a
            // new segment, while one without a slash has the path joined onto its last segment.
            urlBuilder.takeFrom(_ic._ktorfit.baseUrl.plus("v1/product-tariff"))
            return}
    }
}
