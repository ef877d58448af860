/*
 * Whether a request's authorization is forbidden, allowed or required.
 */
package ru.renritec.rutubeapi.network.request.base

enum class RtRequestAuthMode {
    FORBIDDEN,
    ALLOWED,
    REQUIRED,
}
