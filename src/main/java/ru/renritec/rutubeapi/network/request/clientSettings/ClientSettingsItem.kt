/*
 * Holds client settings decoded with kotlinx.serialization, mapping five snake_case JSON keys to
 * nullable lists of strings.
 */
package ru.renritec.rutubeapi.network.request.clientSettings

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each property defaults to null, so JSON missing any of these keys still decodes, leaving that
 * field null.
 */
@Serializable
data class ClientSettingsItem(
    @SerialName("hide_likes_button")
    val hideLikesButton: ArrayList<String>? = null,
    @SerialName("hide_dislikes_button")
    val hideDislikesButton: ArrayList<String>? = null,
    @SerialName("hide_likes_count")
    val hideLikesCount: ArrayList<String>? = null,
    @SerialName("hide_dislikes_count")
    val hideDislikesCount: ArrayList<String>? = null,
    @SerialName("hide_comments")
    val hideComments: ArrayList<String>? = null,
)
