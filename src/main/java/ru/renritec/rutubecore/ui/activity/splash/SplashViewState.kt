/*
 * Splash states: started, looped, or ended with optional deeplink data.
 */
package ru.renritec.rutubecore.ui.activity.splash

sealed class SplashViewState {
    data object Started : SplashViewState()
    data object Looped : SplashViewState()
    data class Ended(val data: DeeplinkData?) : SplashViewState()
}
