/*
 * Pairs an age number with a logo string, decoded from JSON; both keys are required.
 */
package ru.renritec.rutubecore.manager.playlist.api.model

import kotlinx.serialization.Serializable

@Serializable
data class PgRating(
    val age: Int,
    val logo: String
)
