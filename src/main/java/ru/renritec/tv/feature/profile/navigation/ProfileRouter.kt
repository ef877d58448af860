/*
 * Declares profile navigation actions; startLogin reports success through successAuthCallback with
 * the login and an isExt flag, while its other parameters have defaults.
 */
package ru.renritec.tv.feature.profile.navigation

interface ProfileRouter {
    fun startLogin(
        isFullscreen: Boolean = false,
        sourceTitle: String? = null,
        sourceAnalyticsName: String? = null,
        successAuthCallback: (isExt: Boolean, login: String) -> Unit,
    )

    fun toProfile()

    fun closeTopFragment()

    fun toEnsureLogoutAlert()

    fun toPaidSubscriptions()

    fun openTerms()
}
