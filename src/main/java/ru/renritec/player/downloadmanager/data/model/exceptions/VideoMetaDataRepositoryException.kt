/*
 * Failure kinds for the video metadata repository: a missing video, running out of memory, or any
 * other error.
 */
package ru.renritec.player.downloadmanager.data.model.exceptions

internal sealed class VideoMetaDataRepositoryException : Exception() {
    class NoSuchVideoException : VideoMetaDataRepositoryException()
    class OutOfMemoryException : VideoMetaDataRepositoryException()
    class UnknownException : VideoMetaDataRepositoryException()
}
