package ru.renritec.multiplatform.shared.profile.notificationsettings.models

/**
 * One push subscription switch of the account; code identifies it on the server.
 */
public data class NotificationToggle(
    val code: String,
    val name: String,
    val description: String,
    val isSelected: Boolean,
)
