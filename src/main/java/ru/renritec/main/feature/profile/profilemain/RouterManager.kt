/*
 * Navigation actions for the profile screen: open authorization, optionally with a source and
 * without a notification, or close the screen.
 */
package ru.renritec.main.feature.profile.profilemain

import ru.renritec.common.navigation.routers.AuthRouter

interface RouterManager {
    /**
     * перейти на авторизацию
     */
    fun toAuthorization(source: AuthRouter.AuthSource? = null, skipNotification: Boolean = false)

    /**
     * закрыть экран профиля
     */
    fun back()
}
