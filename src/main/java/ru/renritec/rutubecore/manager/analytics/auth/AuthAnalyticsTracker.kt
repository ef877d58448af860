package ru.renritec.rutubecore.manager.analytics.auth

/**
 * Reports sign-in and sign-up steps to analytics. userId and errorCode may be null, and
 * isChildAccount defaults to false when only userId is passed.
 */
interface AuthAnalyticsTracker {

    /**
     * Выполнено нажатие кнопки Вход/Регистрация
     * @param sourceString цепочка источников перехода на окно авторизации\регистрации
     * @param eventElementLink
     */
    fun trackAuthorizationStarted(sourceString: String, eventElementLink: String?)

    /**
     * Выполнено нажатие кнопки завершения авторизации
     * @param authorizationType тип авторизации
     * @param userId id авторизованного\зарегистрированного пользователя (null - авторизоция\регистрация некорректная)
     */
    fun trackAuthorizationSucceed(authorizationType: AuthorizationType?, userId: Long?)

    /**
     * Выполнено нажатие кнопки "Сделать дочерним"
     * @param isChildAccount true - успешно (аккаунт стал дочерним), false - неуспешно
     * @param userId id пользователя
     */
    fun trackAuthorizationDropped(isChildAccount: Boolean = false, userId: Long?)

    /**
     * Некорректный авторизация/регистрация
     * @param authorizationType тип авторизации
     * @param errorCode (код ошибки) причина неуспешной авторизации (из Ошибки)
     */
    fun trackAuthorizationFailed(authorizationType: AuthorizationType, errorCode: Int?)

    /**
     * Only two kinds; trackAuthorizationSucceed also accepts null when the kind is not known.
     */
    enum class AuthorizationType {
        SignIn,
        SignUp
    }
}
