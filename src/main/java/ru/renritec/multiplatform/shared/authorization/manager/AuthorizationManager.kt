package ru.renritec.multiplatform.shared.authorization.manager

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.drop

/**
 * Управляет информацией по аутентификации пользователя
 * общедоступный интерфейс для получения данных по аутентификации
 * Основное назначение - работа с состояниями
 */
interface AuthorizationManager {

    /**
     * Список состояний аутентификации
     */
    val authorizationState: StateFlow<AuthorizationState>

    /**
     * Список параметров пользователя
     */
    val authorizedUser: StateFlow<AuthorizedUser?>

    /**
     * Получение признака авторизации
     */
    fun isLoggedIn(): Boolean

    /**
     * Метод очистки всех данных аутентификации
     */
    fun logout(postAction: (() -> Unit)?)

    /**
     * Passing null is allowed; the URL is nullable, like AuthorizedUser.avatarUrl.
     */
    fun updateAvatarUrl(avatarUrl: String?)


    /**
     * Смена пользователя (по userId), без текущего значения
     */
    val onAppUserChanged: Flow<AuthorizedUser?>
        get() = authorizedUser
            .distinctUntilChangedBy { it?.userId }
            .drop(1)

}
