/*
 * Adapts PlayerPresenter.getCurrentVideo into a no-argument function that returns the current
 * RtVideo or null.
 */
package ru.renritec.app.ui.fragment.player

import ru.renritec.rutubeapi.network.rtvideo.RtVideo

private class CurrentVideoReference(private val receiver: PlayerPresenter) : () -> RtVideo? {
    override fun invoke(): RtVideo? {
        return receiver.getCurrentVideo()
    }
}
