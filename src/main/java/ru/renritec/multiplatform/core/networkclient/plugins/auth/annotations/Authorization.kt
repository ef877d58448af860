package ru.renritec.multiplatform.core.networkclient.plugins.auth.annotations

import kotlin.annotation.AnnotationRetention.SOURCE
import kotlin.annotation.AnnotationTarget.FUNCTION
import ru.renritec.multiplatform.core.networkclient.plugins.auth.cofiguration.AuthProviderType
import ru.renritec.multiplatform.core.networkclient.plugins.auth.cofiguration.AuthType

/**
 * Provide authorization configuration.
 *
 * @param authProviderType the type of an AuthProvider that will be used
 * @param authType type of the Authorization token. BEARER by default.
 *
 * @see NoAuthorization
 * @see AuthProviderType
 * @see AuthType
 * @see AuthProvider
 */
@Target(FUNCTION)
@Retention(SOURCE)
public annotation class Authorization(
    val authProviderType: AuthProviderType = AuthProviderType.PARENT,
    val authType: AuthType = AuthType.BEARER
)
