/*
 * Errors that channel settings operations can raise, so callers can match each case with an
 * exhaustive when.
 */
package ru.renritec.multiplatform.shared.profile.profilesettings.domain.channelsettings.models

sealed class ChannelSettingsException : Exception() {
    class NoConnectionException : ChannelSettingsException()
    /**
     * The server's message is optional and defaults to null.
     */
    class ServerErrorException(val errorMessage: String? = null) : ChannelSettingsException()
    class ImageTooSmallSizeException : ChannelSettingsException()
    class ImageTooLargeSizeException : ChannelSettingsException()
    class ImageNotFoundException : ChannelSettingsException()
}
