package ru.renritec.multiplatform.shared.video.comments.data.exceptions

/** A failure with no comment status of its own (no connection, a bad answer): [cause] holds it. */
class UnknownException(
	override val cause: Throwable?
) : StatusException(null)
