package ru.renritec.multiplatform.core.networkclient.plugins.auth.cofiguration

/**
 * всё для конфигурации авторизации в каждом запросе
 */
class AuthConfig(
    val authType: AuthType = AuthType.BEARER,
    val authProviderType: AuthProviderType = AuthProviderType.PARENT,
    val skipAuthorization: Boolean = false,
)
