/*
 * Implements TimestampRemoteDataSource over Ktorfit: getTimestamp builds a GET request marked
 * NoAuthorization to the accounts timestamp path under the Ktorfit base URL, then hands it to the
 * converter helper, which runs it through the request executor and decodes the body as
 * TimestampResponse.
 */
package ru.renritec.multiplatform.shared.authorization.captcha.data.remote

import de.jensklingenberg.ktorfit.Ktorfit
import de.jensklingenberg.ktorfit.annotationsAttributeKey
import de.jensklingenberg.ktorfit.converter.TypeData
import de.jensklingenberg.ktorfit.http.GET
import de.jensklingenberg.ktorfit.internal.KtorfitConverterHelper
import de.jensklingenberg.ktorfit.internal.RequestExecutor
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.HttpMethod
import io.ktor.http.takeFrom
import io.ktor.util.AttributeKey
import io.ktor.util.reflect.typeInfo
import ru.renritec.multiplatform.core.networkclient.plugins.auth.annotations.NoAuthorization

@Suppress(
    "NAME_SHADOWING",
    "RedundantVisibilityModifier",
    "RedundantUnitReturnType",
    "RemoveRedundantQualifierName",
    "RemoveExplicitTypeArguments",
    "UNUSED_ANONYMOUS_PARAMETER",
    "OPT_IN_USAGE",
    "PackageDirectoryMismatch",
    "UnusedImport",
    "unused",
    "USELESS_CAST",
    "DEPRECATION",
)
public class _TimestampRemoteDataSourceImpl(
    public val _ktorfit: Ktorfit,
    public val requestExecutor: RequestExecutor,
) : TimestampRemoteDataSource {
    /**
     * Created once per instance from the same Ktorfit and executor, and reused on every call.
     */
    public val _helper = KtorfitConverterHelper(_ktorfit, requestExecutor)

    override suspend fun getTimestamp(): TimestampResponse {
        // Puts a NoAuthorization marker under Ktorfit's annotations key and stores the function
        // and parameter annotation lists as attributes for code that reads them.
        val _requestBuilder: HttpRequestBuilder.() -> Unit = {
            attributes.put(annotationsAttributeKey, listOf(NoAuthorization()))
            method = HttpMethod.parse(method = "GET")
            url {
                // Plain string concatenation: the path has no leading slash, so the base URL must
                // end in one for the segments to join.
                takeFrom(_ktorfit.baseUrl + "multipass/api/v3/accounts/timestamp")
            }
            attributes.put(AttributeKey<List<Any>>(name = "FunctionAnnotationsDataKey", type = typeInfo<List<Any>>()), listOf(NoAuthorization(), GET("multipass/api/v3/accounts/timestamp")))
            attributes.put(AttributeKey<List<Triple<String, Any?, List<Any>>>>(name = "ParamsAnnotationsDataKey", type = typeInfo<List<Triple<String, Any?, List<Any>>>>()), listOf())
        }
        // The non-null assertion throws NullPointerException if the helper returns null.
        return _helper.suspendRequest<TimestampResponse>(TypeData.createTypeData(typeInfo = typeInfo<ru.renritec.multiplatform.shared.authorization.captcha.data.remote.TimestampResponse>()), _requestBuilder)!!
    }
}
