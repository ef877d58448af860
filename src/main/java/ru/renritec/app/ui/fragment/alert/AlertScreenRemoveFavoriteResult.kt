/*
 * Result sent after a remove-favorite-playlist alert: a success flag and an optional request
 * object used as identifier.
 */
package ru.renritec.app.ui.fragment.alert

import java.io.Serializable

import ru.renritec.common.navigation.ScreenResultDispatcher

class AlertScreenRemoveFavoriteResult(
    override val success: Boolean,
    val requestObject: Serializable? = null
): ScreenResultDispatcher.Result {
    override val identifier: Serializable? get() = requestObject
}
