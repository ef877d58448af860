package ru.renritec.rutubecore.manager.push

/** A received push: what the notification shows and what the CDP is told about it. */
data class PushRemoteMessage(
    val title: String?,
    val body: String?,
    val imageUrl: String?,
    val uid: String?,
    val videoId: String?,
)
