package ru.renritec.rutubecore.ui.view.customrecycler

/**
 * A list row that is swiped sideways: [foregroundResId] is the view that moves, [backgroundResId]
 * the underlay it reveals. BetterRecyclerView lets such rows take horizontal drags.
 */
interface HorizontalSwipeViewHolder {
    val foregroundResId: Int
    val backgroundResId: Int
}
