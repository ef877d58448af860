/*
 * Serializable header data for a user's main page, where most fields may be null but both flags
 * and tenThousandUrl are always required.
 */
package ru.renritec.rutubecore.ui.adapter.channelHeader

import java.io.Serializable

data class UserMainHeaderModel(
    val headerTitle: String?,
    val subscribersCount: Long?,
    val subscribersCountHumanValue: String?,
    val avatarURL: String?,
    val coverURL: String?,
    val subscriptionUrl: String?,
    val authorId: Int?,
    val videoId: String?,
    val isOfficial: Boolean,
    val isTenThousandSubs: Boolean,
    val tenThousandUrl: String
) : Serializable
