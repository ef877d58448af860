/*
 * Builds a Ktor request for each SubscriptionsDataSource call and hands it to
 * KtorfitConverterHelper, which sends it through the RequestExecutor and decodes the reply into
 * the declared return type. Each method fills a request-builder lambda with the method, URL,
 * optional query, body and headers. It then records its annotations and named arguments as request
 * attributes so client plugins can read them. The extension function at the top builds the class
 * from the caller's Ktorfit, which supplies the base URL.
 */
package ru.renritec.multiplatform.shared.managers.subscriptions.data.source

import de.jensklingenberg.ktorfit.Ktorfit
import de.jensklingenberg.ktorfit.internal.RequestExecutor
import de.jensklingenberg.ktorfit.annotationsAttributeKey
import de.jensklingenberg.ktorfit.http.Body
import de.jensklingenberg.ktorfit.http.DELETE
import de.jensklingenberg.ktorfit.http.GET
import de.jensklingenberg.ktorfit.http.Headers
import de.jensklingenberg.ktorfit.http.PATCH
import de.jensklingenberg.ktorfit.http.POST
import de.jensklingenberg.ktorfit.http.Query
import de.jensklingenberg.ktorfit.http.Url
import io.ktor.client.request.headers
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom
import io.ktor.util.AttributeKey
import ru.renritec.multiplatform.core.networkclient.plugins.connectionretriver.annotations.AwaitConnection
import ru.renritec.multiplatform.shared.managers.subscriptions.data.model.SubscriptionResponse
import ru.renritec.multiplatform.shared.managers.subscriptions.data.model.SubscriptionUpdatedResponse
import ru.renritec.multiplatform.shared.managers.subscriptions.data.model.SubscriptionsPageResponse

/**
 * Binds the receiver Ktorfit and the given executor into a new instance; each call creates a
 * separate instance with its own helper.
 */
fun Ktorfit.createSubscriptionsDataSource(requestExecutor: RequestExecutor): SubscriptionsDataSource {
    return _SubscriptionsDataSourceImpl(this, requestExecutor)
}

internal class _SubscriptionsDataSourceImpl(
    val _ktorfit: de.jensklingenberg.ktorfit.Ktorfit,
    val requestExecutor: de.jensklingenberg.ktorfit.internal.RequestExecutor,
) : SubscriptionsDataSource {
    /**
     * One helper per instance, built from the same Ktorfit and executor, performs every request in
     * this class.
     */
    val _helper =
        de.jensklingenberg.ktorfit.internal.KtorfitConverterHelper(_ktorfit, requestExecutor)

    public override suspend fun getSubscriptions(subscriptionsContentUrl: String): SubscriptionsPageResponse {
        // The helper applies this lambda to the request builder, so the URL and attributes are
        // computed from these arguments on each call. Of the four methods, only this one puts
        // AwaitConnection under annotationsAttributeKey, so a client plugin that looks up that key
        // finds it for page loads and not for writes.
        val _info: io.ktor.client.request.HttpRequestBuilder.() -> Unit = {
            attributes.put(
                annotationsAttributeKey,
                listOf(AwaitConnection()),
            )
            method = io.ktor.http.HttpMethod.parse("GET")
            // Absolute URLs are taken as they are, relative ones are resolved against the base URL
            url {
                takeFrom(
                    ((if (subscriptionsContentUrl.startsWith("http")) null else _ktorfit.baseUrl)
                        ?: "") + subscriptionsContentUrl,
                )
            }

            attributes.put(
                AttributeKey<List<Any>>("FunctionAnnotationsDataKey"),
                listOf(GET(), AwaitConnection()),
            )

            attributes.put(
                AttributeKey<List<Triple<String, Any?, List<Any>>>>("ParamsAnnotationsDataKey"),
                listOf(
                    Triple(
                        "subscriptionsContentUrl",
                        subscriptionsContentUrl,
                        listOf(Url()),
                    ),
                ),
            )
        }
        // Tells the converter to decode the reply body into SubscriptionsPageResponse.
        val _typeData =
            de.jensklingenberg.ktorfit.converter.TypeData.createTypeData(typeInfo = io.ktor.util.reflect.typeInfo<SubscriptionsPageResponse>())
        // If the helper returns null, the call fails here with NullPointerException instead of
        // returning null to the caller.
        return _helper.suspendRequest(_typeData, _info)!!
    }

    public override suspend fun removeSubscription(subscriptionUrl: String, videoId: String?) {
        val _info: io.ktor.client.request.HttpRequestBuilder.() -> Unit = {
            method = io.ktor.http.HttpMethod.parse("DELETE")
            url {
                // Uses the same absolute-or-base resolution as getSubscriptions.
                takeFrom(((if (subscriptionUrl.startsWith("http")) null else _ktorfit.baseUrl)
                    ?: "") + subscriptionUrl)

                // The parameter is added only when videoId is non-null, so "42" gives
                // "...?videoId=42" and null sends the path with no videoId parameter.
                if (videoId != null) parameter("videoId", videoId)
            }

            headers {
                // The header is set on the builder here; the Headers annotation listed below is
                // only stored as an attribute and does not by itself add the header.
                append("Content-Type", "application/json")
            }

            attributes.put(
                AttributeKey<List<Any>>("FunctionAnnotationsDataKey"),
                listOf(DELETE(), Headers("Content-Type: application/json")),
            )

            attributes.put(
                AttributeKey<List<Triple<String, Any?, List<Any>>>>("ParamsAnnotationsDataKey"),
                listOf(
                    Triple(
                        "subscriptionUrl",
                        subscriptionUrl,
                        listOf(Url()),
                    ),
                    Triple(
                        "videoId",
                        videoId,
                        listOf(Query()),
                    ),
                ),
            )
        }
        // With Unit as the target type, the caller receives no value.
        val _typeData =
            de.jensklingenberg.ktorfit.converter.TypeData.createTypeData(typeInfo = io.ktor.util.reflect.typeInfo<Unit>())
        return _helper.suspendRequest(_typeData, _info)!!
    }

    public override suspend fun setSubscription(
        subscriptionUrl: String,
        requestBody: ru.renritec.multiplatform.shared.managers.subscriptions.data.model.SubscriptionRequest,
        videoId: String?,
    ): SubscriptionResponse {
        val _info: io.ktor.client.request.HttpRequestBuilder.() -> Unit = {
            method = io.ktor.http.HttpMethod.parse("POST")
            url {
                // Resolved like the other methods: used as is when it starts with "http",
                // otherwise appended to the base URL.
                takeFrom(((if (subscriptionUrl.startsWith("http")) null else _ktorfit.baseUrl)
                    ?: "") + subscriptionUrl)

                // Same rule as removeSubscription: the query parameter is present only when
                // videoId is non-null.
                if (videoId != null) parameter("videoId", videoId)
            }

            if (requestBody == null) {
                this.body = io.ktor.http.content.NullBody
                this.bodyType =
                    io.ktor.util.reflect.typeInfo<ru.renritec.multiplatform.shared.managers.subscriptions.data.model.SubscriptionRequest>()
            } else {
                // The body object is passed together with its SubscriptionRequest type info, so
                // the client can serialize it by its declared type; the JSON Content-Type header
                // is set below.
                this.body = requestBody
                this.bodyType =
                    io.ktor.util.reflect.typeInfo<ru.renritec.multiplatform.shared.managers.subscriptions.data.model.SubscriptionRequest>()
            }

            headers {
                append("Content-Type", "application/json")
            }

            attributes.put(
                AttributeKey<List<Any>>("FunctionAnnotationsDataKey"),
                listOf(POST(), Headers("Content-Type: application/json")),
            )

            attributes.put(
                AttributeKey<List<Triple<String, Any?, List<Any>>>>("ParamsAnnotationsDataKey"),
                listOf(
                    Triple(
                        "subscriptionUrl",
                        subscriptionUrl,
                        listOf(Url()),
                    ),
                    Triple(
                        "requestBody",
                        requestBody,
                        listOf(Body()),
                    ),
                    Triple(
                        "videoId",
                        videoId,
                        listOf(Query()),
                    ),
                ),
            )
        }
        // Decodes the reply into SubscriptionResponse.
        val _typeData =
            de.jensklingenberg.ktorfit.converter.TypeData.createTypeData(typeInfo = io.ktor.util.reflect.typeInfo<SubscriptionResponse>())
        return _helper.suspendRequest(_typeData, _info)!!
    }

    public override suspend fun updateSubscription(
        subscriptionUrl: String,
        requestBody: ru.renritec.multiplatform.shared.managers.subscriptions.data.model.SubscriptionRequest,
    ): SubscriptionUpdatedResponse {
        val _info: io.ktor.client.request.HttpRequestBuilder.() -> Unit = {
            method = io.ktor.http.HttpMethod.parse("PATCH")
            url {
                // Unlike POST and DELETE, this call adds no query parameters; only the resolved
                // URL is used.
                takeFrom(((if (subscriptionUrl.startsWith("http")) null else _ktorfit.baseUrl)
                    ?: "") + subscriptionUrl)
            }

            if (requestBody == null) {
                this.body = io.ktor.http.content.NullBody
                this.bodyType =
                    io.ktor.util.reflect.typeInfo<ru.renritec.multiplatform.shared.managers.subscriptions.data.model.SubscriptionRequest>()
            } else {
                this.body = requestBody
                this.bodyType =
                    io.ktor.util.reflect.typeInfo<ru.renritec.multiplatform.shared.managers.subscriptions.data.model.SubscriptionRequest>()
            }

            headers {
                append("Content-Type", "application/json")
            }

            attributes.put(
                AttributeKey<List<Any>>("FunctionAnnotationsDataKey"),
                listOf(PATCH(), Headers("Content-Type: application/json")),
            )

            attributes.put(
                AttributeKey<List<Triple<String, Any?, List<Any>>>>("ParamsAnnotationsDataKey"),
                listOf(
                    Triple(
                        "subscriptionUrl",
                        subscriptionUrl,
                        listOf(Url()),
                    ),
                    Triple(
                        "requestBody",
                        requestBody,
                        listOf(Body()),
                    ),
                ),
            )
        }
        // The PATCH reply decodes into SubscriptionUpdatedResponse, which is a different type from
        // the POST reply.
        val _typeData =
            de.jensklingenberg.ktorfit.converter.TypeData.createTypeData(typeInfo = io.ktor.util.reflect.typeInfo<SubscriptionUpdatedResponse>())
        return _helper.suspendRequest(_typeData, _info)!!
    }
}
