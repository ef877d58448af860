/*
 * A controller state of type AD with no data, built with no group argument.
 */
package ru.renritec.tv.feature.legacyplayer.player.controller.state.ad

import ru.renritec.tv.feature.legacyplayer.player.controller.state.ControllerState
import ru.renritec.tv.feature.legacyplayer.player.controller.state.ControllerType

class AdPlayingState : ControllerState(ControllerType.AD)
