package ru.renritec.multiplatform.shared.authorization.manager

/**
 * Класс определяет состояния, в которых находится процесс аутентификации в приложении
 */
sealed class AuthorizationState {

    /**
     * Аккаунт не авторизован
     */
    data class NonAuthorized(
        val innerState: NonAuthorizationState = NonAuthorizationState.INITIAL_STATE
    ) : AuthorizationState()

    /**
     * Reason an account is NonAuthorized. Only NonAuthorized carries it, and INITIAL_STATE is the
     * default when no reason is given.
     */
    enum class NonAuthorizationState {
        INITIAL_STATE,
        LOGOUT,
        AUTHORIZATION_CANCEL,
        GETTING_USER_INFO_FAILED,
        ERROR,
    }

    /**
     * Старт процесса аутентификации
     */
    object LoginStarted: AuthorizationState()

    /**
     * Получение данных пользователя
     */
    object LoginGettingUserInfo: AuthorizationState()

    /**
     * Успешное получение данных пользователя
     */
    data class LoginGettingUserInfoSuccess(val isSignUp: Boolean) : AuthorizationState()

    /**
     * Аккаунт авторизован
     */
    data class Authorized(val isSignUp: Boolean) : AuthorizationState()

    /**
     * Нет данных
     */
    object Empty : AuthorizationState()

    /**
     * Аккаунт разлогинивается
     */
    object LogoutStarted: AuthorizationState()
}
