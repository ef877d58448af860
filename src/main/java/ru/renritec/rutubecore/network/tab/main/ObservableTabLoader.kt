/*
 * Contract for tab loaders that are observed through a StateFlow of State rather than through
 * callbacks, with compatibility calls to load more items and to stop and clear. Every State has a
 * requestObject, which is null for Empty and otherwise whatever the producer attached, so an
 * observer can tell which request a state belongs to.
 */
package ru.renritec.rutubecore.network.tab.main

import kotlinx.coroutines.flow.StateFlow
import ru.renritec.rutubecore.model.feeditems.FeedItem

interface ObservableTabLoader {
    fun observe(): StateFlow<State>

    fun stopAndClearCompatible()

    fun loadMoreItemsCompatible(skipCache: Boolean = false, requestObject: Any? = null)

    sealed class State {
        open val requestObject: Any? = null

        object Empty : State()

        class Loading(override val requestObject: Any?) : State()

        class Canceled(override val requestObject: Any?) : State()

        class Error(
            val exception: Exception,
            override val requestObject: Any?
        ) : State()

        // Both lists are stored as given, without copying, and are exposed as read-only List
        // values through getters.
        class Result(
            result: List<FeedItem>,
            partialResult: List<FeedItem>,
            override val requestObject: Any?
        ) : State() {

            val result
                get() = resultInternal

            val partialResult
                get() = partialResultInternal

            private val resultInternal: List<FeedItem> = result
            private val partialResultInternal: List<FeedItem> = partialResult

        }
    }

    sealed class ObservableTabLoaderEvent {
        object Reload : ObservableTabLoaderEvent()
    }

}
