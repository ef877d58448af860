/*
 * Wraps PlayerFragment.render as a suspending function value that receives each list of playlist
 * resources.
 */
package ru.renritec.app.ui.fragment.player

import ru.renritec.rutubeapi.network.request.resource.RtResourceResult

private class RenderPlaylistReference(private val receiver: PlayerFragment) : suspend (List<RtResourceResult>) -> Unit {
    override suspend fun invoke(resources: List<RtResourceResult>) {
        receiver.render(resources)
    }
}
