/*
 * Host-app hook that shows an alert carrying the given message text.
 */
package ru.renritec.rupassauth.api

interface RuPassAuthNotificationManager {
    fun showAlertNotification(message: String)
}
