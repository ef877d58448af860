/*
 * Wraps a flow of subscription events so that each collection passes through
 * TvPlaylistViewModelSubscriptionFilterCollector, which drops events whose user is not the current
 * author.
 */
package ru.renritec.app.ui.fragment.playlist

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.renritec.multiplatform.shared.managers.subscriptions.legacy.SubscriptionEvent

class TvPlaylistViewModelSubscriptionFilterFlow(
    private val upstream: Flow<SubscriptionEvent>,
    private val viewModel: TvPlaylistViewModel,
) : Flow<SubscriptionEvent> {
    override suspend fun collect(collector: FlowCollector<SubscriptionEvent>) {
        // The author id is read from the view model's state at each emission, so later state
        // changes alter which events pass.
        upstream.collect(TvPlaylistViewModelSubscriptionFilterCollector(collector, viewModel))
    }
}

/** Keeps only the subscription events of the shown playlist's author. */
fun Flow<SubscriptionEvent>.subscriptionChangesFilter(viewModel: TvPlaylistViewModel): Flow<SubscriptionEvent> =
    TvPlaylistViewModelSubscriptionFilterFlow(this, viewModel)
