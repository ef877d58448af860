/*
 * Serializable model for a reason with an integer id and a name.
 */
package ru.renritec.rutubecore.manager.playlist.api.model

import kotlinx.serialization.Serializable

@Serializable
data class ActionReason(
    val id: Int,
    val name: String,
)
