/*
 * Maps a creation mode to a string resource and reads its text through the resources provider;
 * only CHANGE looks at the account's logins.
 */
package ru.renritec.rupassauth.screen.password.creator.core

import ru.renritec.rupassauth.common.login.AvailableLogins
import ru.renritec.rupassauth.common.utils.ResourcesProvider
import ru.renritec.rupassauth.screen.password.creator.api.PasswordCreationMode

/**
 * The creation screen's title: create, restore, or change (create when the account has no
 * password yet).
 */
fun PasswordCreationMode.resolveTitleScreen(
    availableLogins: AvailableLogins?,
    resourcesProvider: ResourcesProvider,
): String = resourcesProvider.getString(
    when (this) {
        PasswordCreationMode.CREATE -> R.string.password_screen_title_create
        PasswordCreationMode.RESTORE -> R.string.password_screen_title_restore
        // The title is create-change only when isPasswordExist() returns false. A null
        // availableLogins makes the comparison null, so it falls to the default title, as any
        // other result does.
        PasswordCreationMode.CHANGE -> if (availableLogins?.isPasswordExist() == false) {
            R.string.password_screen_title_create_change
        } else {
            R.string.password_screen_title_default
        }
    }
)
