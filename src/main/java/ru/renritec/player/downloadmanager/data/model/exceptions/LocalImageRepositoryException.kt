/*
 * Lists the failures the local image store reports, so callers can tell file creation, memory,
 * delete and other errors apart.
 */
package ru.renritec.player.downloadmanager.data.model.exceptions

internal sealed class LocalImageRepositoryException : Exception() {
    class FailedToCreateFileException : LocalImageRepositoryException()
    class OutOfMemoryException : LocalImageRepositoryException()
    class DeleteException : LocalImageRepositoryException()
    class UnknownException : LocalImageRepositoryException()
}
