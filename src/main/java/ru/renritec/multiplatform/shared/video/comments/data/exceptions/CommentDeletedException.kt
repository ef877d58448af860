package ru.renritec.multiplatform.shared.video.comments.data.exceptions

/** Comment deleted exception */
class CommentDeletedException(
	override val status: Int
) : StatusException(status)
