package ru.renritec.multiplatform.shared.video.nextvideo.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Represents an author.
 *
 * @property name Name of the author.
 * @property siteUrl URL of the author's site.
 * @property avatarUrl URL of the author's avatar image.
 */
@Serializable
public data class Author(

    /**
     * URL of the author's avatar image.
     */
    @SerialName("avatar_url")
    val avatarUrl: String?,

    /**
     * Unique identifier of the author. Nullable.
     */
    val id: Int?,

    /**
     * Name of the author. Nullable.
     */
    val name: String?,

    /**
     * URL of the author's site. Nullable.
     */
    @SerialName("site_url")
    val siteUrl: String?,
)
