/*
 * Holds what one recommended video card needs: display text, image URLs, flags for livestream,
 * adult content and badges, and navigation arguments for the more menu, the author screen and the
 * player. Optional fields default to null or false.
 */
package ru.renritec.player.plugin.renritec.description.feature.widget.recommendation.domain

import ru.renritec.common.navigation.args.AuthorScreenArgs
import ru.renritec.common.navigation.args.MoreMenuScreenArgs
import ru.renritec.common.navigation.args.PlayerScreenArgs

/**
 * Every field is var, so equals and hashCode follow current values; changing a field after storing
 * the object in a set or as a map key breaks lookup.
 */
data class VideoRecommendation(
	var videoId: String,
	var videoTitle: String,
	var videoAdditionalInfo: String,
	var authorName: String,
	var authorAvatarUrl: String? = null,
	var previewImageUrl: String? = null,
	var videoDuration: String,

	var isLivestream: Boolean = false,

	var isAdult: Boolean = false,

	var ageRating: String? = null,

	var isAuthorOfficial: Boolean = false,

	var isNeedShowEye: Boolean = false,

	var moreScreenArgs: MoreMenuScreenArgs,
	var authorScreenArgs: AuthorScreenArgs,
	var playerScreenArgs: PlayerScreenArgs,

	var originType: String? = null,
	var streamType: String? = null,
	var isAudio: Boolean? = null,
)
