package ru.renritec.app.ui.fragment.playlist

import kotlinx.coroutines.flow.FlowCollector
import ru.renritec.multiplatform.shared.managers.subscriptions.legacy.SubscriptionEvent

// Passes on only the subscription events for the author of the shown playlist.
class TvPlaylistViewModelSubscriptionFilterCollector<T>(
    private val collector: FlowCollector<T>,
    private val viewModel: TvPlaylistViewModel,
) : FlowCollector<T> {
    /**
     * Events for any other author are dropped. The author id is read at each emission, so a later
     * state change applies to later events.
     */
    override suspend fun emit(value: T) {
        // Throws ClassCastException if the value is not a SubscriptionEvent.
        if (viewModel.getViewState().value.authorId == (value as SubscriptionEvent).userId.toLong()) {
            collector.emit(value)
        }
    }
}
