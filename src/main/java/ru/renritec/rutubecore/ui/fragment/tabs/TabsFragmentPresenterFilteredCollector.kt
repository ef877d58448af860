package ru.renritec.rutubecore.ui.fragment.tabs

import kotlinx.coroutines.flow.FlowCollector

// Passes on only the pairs whose first value is true.
class TabsFragmentPresenterFilteredCollector<T>(
    private val collector: FlowCollector<Pair<Boolean, Int?>>
) : FlowCollector<T> {

    /**
     * A value that is not a Pair throws ClassCastException; the element types are erased and not
     * checked.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: T) {
        val pair = value as Pair<Boolean, Int?>
        // For example (false, 2) is dropped and (true, 2) is passed on.
        if (pair.first) {
            collector.emit(pair)
        }
    }
}
