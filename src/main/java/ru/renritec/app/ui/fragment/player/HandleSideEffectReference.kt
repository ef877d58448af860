/*
 * Wraps PlayerFragment.handleSideEffect as a suspending function value, so playlist feed side
 * effects can be passed straight to the fragment.
 */
package ru.renritec.app.ui.fragment.player

import ru.renritec.rutubecore.ui.fragment.video.playlist.PlaylistFeedSideEffect

private class HandleSideEffectReference(private val receiver: PlayerFragment) : suspend (PlaylistFeedSideEffect) -> Unit {
    override suspend fun invoke(effect: PlaylistFeedSideEffect) {
        receiver.handleSideEffect(effect)
    }
}
