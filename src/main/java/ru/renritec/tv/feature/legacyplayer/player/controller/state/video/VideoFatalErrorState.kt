package ru.renritec.tv.feature.legacyplayer.player.controller.state.video

import ru.renritec.tv.feature.legacyplayer.model.VideoPlaybackInfo
import ru.renritec.tv.feature.legacyplayer.player.controller.state.ControllerState
import ru.renritec.tv.feature.legacyplayer.player.controller.state.ControllerStateGroup
import ru.renritec.tv.feature.legacyplayer.player.controller.state.ControllerType
import ru.renritec.tv.feature.legacyplayer.ui.view.playercontrols.PlayerControlsError

/**
 * A VIDEO-type, VIDEO-group controller state that, unlike its data-free siblings, carries the
 * PlayerControlsError for the controls to show and a playbackInfo that may be null.
 */
class VideoFatalErrorState(
    val playerControlsError: PlayerControlsError,
    val playbackInfo: VideoPlaybackInfo?,
) : ControllerState(ControllerType.VIDEO, ControllerStateGroup.VIDEO)
