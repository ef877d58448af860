package ru.renritec.profile.changeemail.analytics

/**
 * Reports the errors of the change-email screen.
 */
interface ChangeEmailAnalyticsLogger {
    fun recordException(exception: Throwable)
}
