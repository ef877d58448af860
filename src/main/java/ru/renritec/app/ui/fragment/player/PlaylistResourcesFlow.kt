/*
 * Presents an untyped upstream flow as a flow of resource lists: collecting it collects the
 * upstream through PlaylistResourcesCollector, which emits one list per upstream value.
 */
package ru.renritec.app.ui.fragment.player

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.renritec.rutubeapi.network.request.resource.RtResourceResult

internal class PlaylistResourcesFlow(
    private val unsafeTransform: Flow<Any?>,
) : Flow<List<RtResourceResult>> {
    override suspend fun collect(collector: FlowCollector<List<RtResourceResult>>) {
        unsafeTransform.collect(PlaylistResourcesCollector(collector))
    }
}
