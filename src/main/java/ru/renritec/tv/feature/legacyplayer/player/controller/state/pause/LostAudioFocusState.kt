/*
 * Controller state of type PAUSE, with no group and no data; state queries recognise it by class.
 */
package ru.renritec.tv.feature.legacyplayer.player.controller.state.pause

import ru.renritec.tv.feature.legacyplayer.player.controller.state.ControllerState
import ru.renritec.tv.feature.legacyplayer.player.controller.state.ControllerType

class LostAudioFocusState : ControllerState(ControllerType.PAUSE)
