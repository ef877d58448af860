/*
 * Declares a single callback for a login click, given its OpenAuthSource.
 */
package ru.renritec.rutubecore.analytics.auth

interface AuthEventLogger {
    fun onLoginClick(source: OpenAuthSource)
}
