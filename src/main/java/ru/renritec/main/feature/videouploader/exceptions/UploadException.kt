/*
 * Defines the upload failure types; each subclass overrides code with its own constructor value,
 * so reading code on any instance returns what that subclass was built with.
 */
package ru.renritec.main.feature.videouploader.exceptions

internal sealed class UploadException(open val code: Int? = null) : Exception() {

    class MaxUploadSessionsException(override val code: Int? = null) : UploadException()
    class UploadSessionCreationException(override val code: Int?) : UploadException()
    class SetUploadVideoFillDataException(override val code: Int?) : UploadException()
    class ServerErrorException(override val code: Int?) : UploadException()
}
