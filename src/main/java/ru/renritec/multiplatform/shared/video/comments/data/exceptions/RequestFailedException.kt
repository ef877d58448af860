package ru.renritec.multiplatform.shared.video.comments.data.exceptions

/** Comments request failed exception */
class RequestFailedException(
	override val status: Int
) : StatusException(status)
