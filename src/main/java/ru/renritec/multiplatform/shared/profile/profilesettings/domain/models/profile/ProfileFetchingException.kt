/*
 * Profile loading failures form a sealed hierarchy, so a `when` can cover timeout, server message
 * detail and default exhaustively.
 */
package ru.renritec.multiplatform.shared.profile.profilesettings.domain.models.profile

sealed class ProfileFetchingException : Exception() {
    class SocketTimeout : ProfileFetchingException()

    data class ResponseMessage(val detail: String) : ProfileFetchingException()

    /**
     * Дефолтная ошибка
     */
    class Default : ProfileFetchingException()
}
