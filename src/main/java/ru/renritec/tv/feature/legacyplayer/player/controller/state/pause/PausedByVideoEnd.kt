package ru.renritec.tv.feature.legacyplayer.player.controller.state.pause

import ru.renritec.tv.feature.legacyplayer.player.controller.state.ControllerState
import ru.renritec.tv.feature.legacyplayer.player.controller.state.ControllerStateGroup
import ru.renritec.tv.feature.legacyplayer.player.controller.state.ControllerType

/**
 * The video played to its end: a pause that also takes the video group's place.
 */
class PausedByVideoEnd : ControllerState(ControllerType.PAUSE, ControllerStateGroup.VIDEO)
