package ru.renritec.main.feature.videostreaming.core.domain.model

/**
 * The stream form as sent: image is the cover (JPEG bytes) or null; needUrl makes the stream
 * reachable only by its link; readOnly hides the chat.
 */
internal class StreamCreatingModel(
    val image: ByteArray?,
    val name: String,
    val description: String,
    val categoryId: Int,
    val adult: Boolean,
    val accessType: String,
    val needUrl: Boolean,
    val readOnly: Boolean,
    val scheduled: Boolean,
    val waitBeforeCreate: Boolean,
    val allowDonates: Boolean,
)

/**
 * The id of a created stream (its video id).
 */
@JvmInline
internal value class StreamId(val value: String)
