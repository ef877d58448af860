package ru.renritec.multiplatform.shared.viewsmanager

/**
 * A card that shows a video's view count.
 */
interface IViewable {
    fun getViewId(): String?

    var viewCount: Long
}

/**
 * Keeps the view counts of the cards showing the same video in step: the highest count known for a
 * video reaches every card of it.
 */
class ViewsManager {
    private val listeners = mutableSetOf<IViewable>()
    private val viewCounts = mutableMapOf<String, Long>()

    fun addListener(viewable: IViewable) {
        listeners.add(viewable)
        val count = viewable.getViewId()?.let(viewCounts::get) ?: return
        if (count > viewable.viewCount) viewable.viewCount = count
    }

    fun removeListener(viewable: IViewable) {
        listeners.remove(viewable)
    }

    /**
     * Takes the card's count as known for its video and passes it to the other cards of that video.
     */
    fun toggleView(viewable: IViewable) {
        val viewId = viewable.getViewId() ?: return
        val count = maxOf(viewCounts[viewId] ?: 0L, viewable.viewCount)
        viewCounts[viewId] = count
        listeners
            .filter { it.getViewId() == viewId && it.viewCount != count }
            .forEach { it.viewCount = count }
    }
}
