package ru.renritec.multiplatform.shared.video.comments.data.exceptions

/** Request forbidden exception */
class RequestForbiddenException(
	override val status: Int
) : StatusException(status)
