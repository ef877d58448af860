/*
 * Holds one notification's payload for kotlinx.serialization; each field is an optional string
 * defaulting to null, so missing keys still decode.
 */
package ru.renritec.multiplatform.notificationsmanager.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The two video fields map from the snake_case keys video_name and video_thumbnail; all others use
 * their property names.
 */
@Serializable
data class NotificationItemData(
    val name: String? = null,
    val picture: String? = null,
    val text: String? = null,
    val title: String? = null,
    @SerialName("video_name") val videoName: String? = null,
    @SerialName("video_thumbnail") val videoThumbnail: String? = null,
    val link: String? = null,
)
