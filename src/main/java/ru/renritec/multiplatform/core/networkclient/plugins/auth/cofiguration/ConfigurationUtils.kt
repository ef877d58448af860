package ru.renritec.multiplatform.core.networkclient.plugins.auth.cofiguration

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.util.AttributeKey

/**
 * AttributeKey функции для использования внутри конфигурации http
 */
val AuthConfigAttributeKey = AttributeKey<AuthConfig>("AuthConfigAttributeKey")

/**
 * Получение AuthConfig при помощи HttpRequestBuilder
 *
 * @return AuthConfig при наличии в attributes, иначе null (нет авторизации)
 */
fun HttpRequestBuilder.getAuthorizationConfig(): AuthConfig? = this.attributes.getOrNull(AuthConfigAttributeKey)
