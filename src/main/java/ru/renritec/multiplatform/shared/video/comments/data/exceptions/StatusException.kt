package ru.renritec.multiplatform.shared.video.comments.data.exceptions

/** Exception with properties that contains request status code. */
abstract class StatusException(
	/** last request status code */
	open val status: Int?
) : Throwable()
