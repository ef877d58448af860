/*
 * Logging sink for plain debug messages and for errors labelled by a tag.
 */
package ru.renritec.rupassauth.network.logger

interface Logger {
    fun log(message: String)

    fun logError(tag: String, error: Throwable)
}
