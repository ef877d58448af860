package ru.renritec.rutubecore.ui.adapter.feed.notifications

/**
 * The actions revealed under a notification cell when it is swiped.
 */
enum class NotificationsUnderlayActions {
    DELETE,
    MUTE_CHANNEL,
}
