/*
 * Channel description screen result whose identifier is just requestObject, which defaults to
 * null.
 */
package ru.renritec.app.ui.fragment.channeldescription

import java.io.Serializable
import ru.renritec.common.navigation.ScreenResultDispatcher

class ChannelDescriptionScreenResult(
    override val success: Boolean,
    val requestObject: Serializable? = null
) : ScreenResultDispatcher.Result {
    override val identifier: Serializable? get() = requestObject
}
