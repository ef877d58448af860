/*
 * A controller state of type OTHER with no fields; it passes no group to ControllerState.
 */
package ru.renritec.tv.feature.legacyplayer.player.controller.state.other

import ru.renritec.tv.feature.legacyplayer.player.controller.state.ControllerState
import ru.renritec.tv.feature.legacyplayer.player.controller.state.ControllerType

class HiddenControlsState : ControllerState(ControllerType.OTHER)
