/*
 * Holds a two-value reaction enum nested inside an otherwise empty request class.
 */
package ru.renritec.multiplatform.shared.video.comments.data.models.request

class AddReactionRequest {

	/**
	 * Типы реакций пользователя
	 */
	enum class Reaction {
		LIKE,
		DISLIKE
	}
}
