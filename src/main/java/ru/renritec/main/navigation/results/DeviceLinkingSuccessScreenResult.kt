/*
 * Screen result that defaults to success with no identifier, so it can be built with no arguments.
 */
package ru.renritec.main.navigation.results

import java.io.Serializable
import ru.renritec.common.navigation.ScreenResultDispatcher

class DeviceLinkingSuccessScreenResult(
    override val success: Boolean = true,
    override val identifier: Serializable? = null,
) : ScreenResultDispatcher.Result
