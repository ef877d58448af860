package ru.renritec.player.plugin.renritec.description.core

import ru.renritec.player.plugin.renritec.description.core.RenritecDescriptionController.DescriptionState

/**
 * What the description shows of a video's play info; the field names follow the answer's keys.
 */
@Suppress("PropertyName")
data class PlayInfoFiltered(
    val is_private: Boolean,
    val require_subscription: Boolean,
    val privacy_buttons: Boolean,
    val share_url: String?,
    val embed_url: String?,
    val description: String?,
    val video_url: String?,
    val short_link: String?,
    val hashtags: List<String>?,
    val published_at: String?,
) {
    /** A private video has no description to show; one behind a subscription is refused. */
    fun returnDescriptionState(): DescriptionState = when {
        is_private -> DescriptionState.Unavailable
        require_subscription -> DescriptionState.AccessDenied
        else -> DescriptionState.Available
    }
}
