/*
 * Control views call these both to act and to query the controller; the two state queries take
 * ControllerState classes, such as PausedByUserState::class, because the states are told apart by
 * class.
 */
package ru.renritec.tv.feature.legacyplayer.ui.view.playercontrols

import kotlin.reflect.KClass
import ru.renritec.tv.feature.legacyplayer.player.controller.state.ControllerState

/**
 * What the player's control views (playback, next video, error panel) ask of the controller.
 */
interface IPlayerControlsListener {

    fun seekToMs(timeToSeekMs: Long)

    fun onPlayButtonClick()

    fun onErrorButtonClick()

    fun onRefreshControlsAwaitInterval()

    fun onMenuClick()

    fun onSelectVideoShowing()

    fun onSelectVideoCloseClick(shouldSeekToStart: Boolean)

    fun onSelectVideoStartClick()

    fun onSelectVideoTimerClick()

    fun hasAllStates(sts: List<KClass<out ControllerState>>): Boolean

    fun hasAnyStates(sts: List<KClass<out ControllerState>>): Boolean
}
