/*
 * Opens a URL string; implementers decide how it is opened.
 */
package ru.renritec.core.ui

interface UrlHandler {
    fun openUrl(url: String)
}
