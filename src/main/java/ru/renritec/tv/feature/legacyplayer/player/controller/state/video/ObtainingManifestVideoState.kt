/*
 * A data-free state of type VIDEO in group VIDEO; like its siblings it differs from them only in
 * class, not content.
 */
package ru.renritec.tv.feature.legacyplayer.player.controller.state.video

import ru.renritec.tv.feature.legacyplayer.player.controller.state.ControllerState
import ru.renritec.tv.feature.legacyplayer.player.controller.state.ControllerStateGroup
import ru.renritec.tv.feature.legacyplayer.player.controller.state.ControllerType

class ObtainingManifestVideoState : ControllerState(ControllerType.VIDEO, ControllerStateGroup.VIDEO)
