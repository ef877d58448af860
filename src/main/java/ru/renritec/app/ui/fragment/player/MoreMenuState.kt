package ru.renritec.app.ui.fragment.player

data class MoreMenuState(
    val isSubscribed: Boolean,
    val isInWatchLater: Boolean,
)
