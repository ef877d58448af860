package ru.renritec.rupassauth.common.notificationManager

interface AuthNotificationManager {
    fun showAlertNotification(message: String)

    fun showInternetConnectionErrorNotification(message: String)
}

/**
 * Shows nothing; the default where no manager is given.
 */
class StubAuthNotificationManager : AuthNotificationManager {
    override fun showAlertNotification(message: String) = Unit

    override fun showInternetConnectionErrorNotification(message: String) = Unit
}
