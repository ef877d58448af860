/*
 * Wraps one flag saying whether the network error is shown.
 */
package ru.renritec.rutubecore.ui.activity.splash

data class NetworkErrorVisibility(val isVisible: Boolean)
