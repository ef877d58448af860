/*
 * Shows the player's horizontal list of episodes and steers D-pad focus through it. Focus entering
 * the list goes to the selected episode when it is fully on screen. Left and right moves are
 * throttled and may only land on another episode item, while up and down moves pass through. Each
 * focus change records the focused position, and a move forward near the end or backward near the
 * start calls the paging hooks. A scroll to the selected episode can be requested ahead of time
 * and runs the next time the adapter invokes its callback.
 */
package ru.renritec.app.ui.view.player.serialcontent.episodes

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import ru.renritec.app.ui.view.SpaceItemDecoration
import ru.renritec.app.ui.view.player.serialcontent.SerialContentViewModel
import ru.renritec.app.utils.extensions.dpToPx

class EpisodesRecyclerView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attributeSet, defStyleAttr) {

    /**
     * The adapter callback recomputes the item decorations, then runs a pending scroll to the
     * selected episode once. It clears the flag even when no selected item was found.
     */
    private val episodeAdapter =
        EpisodesAdapter {
            invalidateItemDecorations()

            if (scrollToWatchingEpisodeRequested) {
                val position = getWatchingEpisodePosition()

                if (position != NO_POSITION) {
                    scrollToEpisodePosition(position)
                }

                scrollToWatchingEpisodeRequested = false
            }
        }

    /**
     * Paging hooks called from requestChildFocus; they do nothing until a caller assigns them.
     */
    var onNextEpisodes: () -> Unit = { }
    var onPrevEpisodes: () -> Unit = { }

    /**
     * Starts at construction time, so a focus search within 150 ms of creation keeps the current
     * view.
     */
    private var lastFocusTimestamp = System.currentTimeMillis()
    private var scrollToWatchingEpisodeRequested = false
    /**
     * Stays NO_POSITION until the first focus, so the first focus never triggers paging.
     */
    private var lastFocusedPosition = NO_POSITION

    init {
        adapter = episodeAdapter

        addItemDecoration(
            SpaceItemDecoration(right = dpToPx(42), last = dpToPx(42))
        )

        fixSeasonChangedAnimation()
    }

    fun setEpisodes(
        episodes: List<SerialContentViewModel.EpisodeVideo>,
        onItemsChanged: () -> Unit = {}
    ) {
        episodeAdapter.setEpisodes(episodes, onItemsChanged)
    }

    fun setOnEpisodeClickListener(listener: (SerialContentViewModel.EpisodeVideo) -> Unit) {
        episodeAdapter.setOnEpisodeClickListener(listener)
    }

    override fun requestFocus(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        return getWatchingEpisodeView()?.requestFocus()
            ?: super.requestFocus(direction, previouslyFocusedRect)
    }

    override fun focusSearch(focused: View?, direction: Int): View? {
        val time = System.currentTimeMillis()

        // A search less than FOCUS_CHANGE_DELAY after the last accepted one keeps focus where it
        // is, so a held key moves at most one item every 150 ms; the timestamp only advances when
        // a search is accepted.
        return if (time - lastFocusTimestamp < FOCUS_CHANGE_DELAY) {
            focused
        } else {
            lastFocusTimestamp = time

            val view = super.focusSearch(focused, direction)

            // A horizontal move is accepted only when it lands on an EpisodeVideoView, so left and
            // right cannot take focus out of the list.
            if (direction != View.FOCUS_LEFT && direction != View.FOCUS_RIGHT || view is EpisodeVideoView) view else focused
        }
    }

    /**
     * Returns a view only when the selected position lies within the completely visible range; a
     * partly visible or off-screen selected item gives null.
     */
    fun getWatchingEpisodeView(): View? {
        val layoutManager = layoutManager as LinearLayoutManager
        val firstItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
        val lastItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
        val watchingEpisodePosition = getWatchingEpisodePosition()

        val hasWatchingEpisodeViewPosition =
            watchingEpisodePosition != NO_POSITION
                    && firstItemPosition <= watchingEpisodePosition
                    && watchingEpisodePosition <= lastItemPosition

        return if (hasWatchingEpisodeViewPosition) {
            findViewHolderForAdapterPosition(watchingEpisodePosition)?.itemView
        } else {
            null
        }
    }

    /**
     * Only sets a flag; the scroll happens in the adapter callback, so call this before the
     * adapter invokes it.
     */
    fun requestScrollToWatchingEpisode() {
        scrollToWatchingEpisodeRequested = true
    }

    /**
     * Если скроллить вручную, вызывается этот метод, который триггерит пагинацию до тех пор, пока
     * список не будет полностью загружен
     */
    override fun requestChildFocus(child: View?, focused: View?) {
        super.requestChildFocus(child, focused)

        val viewHolder = findContainingViewHolder(focused ?: return) ?: return

        val currentFocusedPosition = viewHolder.bindingAdapterPosition
        val maximumPossiblePosition = (adapter?.itemCount ?: 0) - 1

        // Comparing with the previous position gives the direction: smaller means backward, larger
        // means forward, and equal means neither.
        val isFirstFocus =
            currentFocusedPosition < lastFocusedPosition && lastFocusedPosition != NO_POSITION
        val isLastFocus =
            currentFocusedPosition > lastFocusedPosition && lastFocusedPosition != NO_POSITION

        // With 10 items the maximum is 9, so moving forward onto 7 (7 + 2 >= 9) asks for the next
        // episodes, and moving backward onto 2 (2 - 2 <= 0) asks for the previous ones.
        if (isLastFocus && currentFocusedPosition + THRESHOLD >= maximumPossiblePosition) {
            onNextEpisodes()
        } else if (isFirstFocus && currentFocusedPosition - THRESHOLD <= 0) {
            onPrevEpisodes()
        }

        lastFocusedPosition = currentFocusedPosition
    }

    /**
     * Additions and removals are reported finished at once, moves and changes are declined, and
     * changed items keep their view holder.
     */
    private fun fixSeasonChangedAnimation() {
        itemAnimator =
            object : SimpleItemAnimator() {

                override fun runPendingAnimations() = Unit

                override fun isRunning(): Boolean = false

                override fun endAnimation(item: ViewHolder) = Unit

                override fun endAnimations() = Unit

                override fun canReuseUpdatedViewHolder(viewHolder: ViewHolder): Boolean = true

                override fun animateRemove(holder: ViewHolder?): Boolean {
                    dispatchRemoveFinished(holder)

                    return false
                }

                override fun animateAdd(holder: ViewHolder): Boolean {
                    dispatchAddFinished(holder)

                    return false
                }

                override fun animateMove(
                    holder: ViewHolder,
                    fromX: Int,
                    fromY: Int,
                    toX: Int,
                    toY: Int
                ) = false

                override fun animateChange(
                    oldHolder: ViewHolder?,
                    newHolder: ViewHolder?,
                    fromX: Int,
                    fromY: Int,
                    toX: Int,
                    toY: Int
                ) = false
            }
    }

    /**
     * Gives -1, the same value as NO_POSITION, when no item is selected.
     */
    private fun getWatchingEpisodePosition(): Int =
        episodeAdapter.items.indexOfFirst { it.isSelected }

    private fun scrollToEpisodePosition(position: Int) {
        (layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(position, 0)
    }

    private companion object {
        const val FOCUS_CHANGE_DELAY = 150
        const val THRESHOLD = 2
        const val NO_POSITION = RecyclerView.NO_POSITION
    }
}
