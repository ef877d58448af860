/*
 * Profile analytics hooks; a logout passes the user id, which may be null.
 */
package ru.renritec.tv.feature.profile.analytics

interface ProfileEventsHandler {
    fun onLogoutClick(userId: Long?)

    fun onUserAgreementClick()

    fun onScreenShow()

    fun onProfileShow()
}
