package ru.renritec.profile.changeemail.analytics

/**
 * Analytics events of the change-email screen.
 */
interface ChangeEmailAnalyticsTracker {
    /**
     * @param result the analytics view of the profile settings saved with the new address
     */
    fun trackUpdateEmailSuccess(result: Any?)
}
