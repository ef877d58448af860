/*
 * Returns the opposite of the given subscription flag, for example true gives false.
 */
package ru.renritec.app.ui.fragment.playlist

class SubscriptionStateInverter {
    suspend operator fun invoke(isSubscribed: Boolean): Boolean = isSubscribed.not()
}
