package ru.renritec.multiplatform.shared.video.progressmanager.manager

/**
 * A view that shows the watched part of one video.
 */
interface VideoProgressListener {
    fun getVideoId(): String

    /**
     * Seconds; null or 0 when unknown.
     */
    fun getVideoDuration(): Int?

    /**
     * The watched part (0..1), or null when there is none.
     */
    fun videoProgressChanged(seenPart: Float?)
}
