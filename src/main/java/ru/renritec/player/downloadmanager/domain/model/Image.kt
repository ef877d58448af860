package ru.renritec.player.downloadmanager.domain.model

interface Image {
    /**
     * The message is optional and is forwarded to Exception unchanged.
     */
    class WriteToOutputStreamException(override val message: String? = null) : Exception(message)
}
