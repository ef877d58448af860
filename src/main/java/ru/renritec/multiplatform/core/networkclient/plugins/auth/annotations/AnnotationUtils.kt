/*
 * Derives a per-request AuthConfig from the annotations stored in the request attributes, with
 * NoAuthorization taking priority over Authorization.
 */
package ru.renritec.multiplatform.core.networkclient.plugins.auth.annotations

import io.ktor.client.request.HttpRequestBuilder
import ru.renritec.multiplatform.core.networkclient.annotationutils.getAnnotations
import ru.renritec.multiplatform.core.networkclient.plugins.auth.cofiguration.AuthConfig

internal fun HttpRequestBuilder.getAuthorizationConfigFromAnnotations(): AuthConfig? {
    // NoAuthorization is looked up first, so when both annotations are present authorization is
    // skipped.
    val noAuthorization = attributes.getAnnotations()?.find {
        it is NoAuthorization
    } as? NoAuthorization
    if (noAuthorization != null) {
        val annotationConfig = noAuthorization.toConfigData()
        if (annotationConfig != null) {
            return annotationConfig
        }
    }
    val authorization = attributes.getAnnotations()?.find {
        it is Authorization
    } as? Authorization
    // Null when the attributes hold no annotations or no Authorization, which lets the caller fall
    // back to other sources.
    return authorization?.toConfigData()
}

private fun Authorization.toConfigData(): AuthConfig = AuthConfig(
    authType = authType,
    authProviderType = authProviderType,
    skipAuthorization = false
)

private fun NoAuthorization.toConfigData(): AuthConfig = AuthConfig(
    skipAuthorization = true
)
