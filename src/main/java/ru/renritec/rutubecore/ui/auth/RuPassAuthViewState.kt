package ru.renritec.rutubecore.ui.auth

/**
 * [showLoader] covers the screen with the progress overlay while sign-in or sign-out runs.
 */
data class RuPassAuthViewState(val showLoader: Boolean)
