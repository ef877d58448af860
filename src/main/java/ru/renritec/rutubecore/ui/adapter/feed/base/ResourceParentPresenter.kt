package ru.renritec.rutubecore.ui.adapter.feed.base

import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.flow.StateFlow
import ru.renritec.rutubecore.model.ResourceClickInfo

/**
 * The owner of feed cell presenters: receives their clicks and shares the screen's selection,
 * slug and inline list trackers with them.
 */
interface ResourceParentPresenter {
    val parentScreenSlug: String?

    /**
     * The id of the selected cell; null where the parent keeps no selection.
     */
    val selectionViewId: StateFlow<String?>?
        get() = null

    /**
     * Analytics scroll trackers of inline lists, keyed by feed url; null where the parent keeps none.
     */
    val inlineRecyclerScrollListeners: MutableMap<String, RecyclerView.OnScrollListener>?
        get() = null

    fun onResourceClick(info: ResourceClickInfo?)

    fun selectView(id: String) = Unit

    fun lockScrollingContainer() = Unit
}
