/*
 * Analytics callbacks for the profile screen: shown, logout and legal information.
 */
package ru.renritec.tv.feature.profile.analytics

interface ProfileEventTracker {
    fun onScreenShown()

    fun onLogoutClick()

    fun onJuridicalInformationClick()
}
