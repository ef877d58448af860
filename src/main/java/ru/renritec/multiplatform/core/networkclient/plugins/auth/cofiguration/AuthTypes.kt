package ru.renritec.multiplatform.core.networkclient.plugins.auth.cofiguration

/**
 * Which installed provider authorizes a request.
 */
enum class AuthProviderType {
    PARENT,
    CHILD,
}

/**
 * The scheme put before the token in the Authorization header.
 */
enum class AuthType(val headerPrefix: String) {
    BEARER("Bearer"),
}
