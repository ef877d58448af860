/*
 * A data-free controller state of type PAUSE, constructed without a group argument to
 * ControllerState.
 */
package ru.renritec.tv.feature.legacyplayer.player.controller.state.pause

import ru.renritec.tv.feature.legacyplayer.player.controller.state.ControllerState
import ru.renritec.tv.feature.legacyplayer.player.controller.state.ControllerType

class PausedByUserState : ControllerState(ControllerType.PAUSE)
