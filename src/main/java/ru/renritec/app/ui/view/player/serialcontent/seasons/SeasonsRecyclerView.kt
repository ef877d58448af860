/*
 * Shows the list of season numbers and sends focus to the watching season when it is fully
 * visible, keeping left and right moves on season items. setSeasons arms a one-time scroll that
 * the next setCurrentSeason carries out, so the two must be called in that order. Each item view
 * takes its activated state from whether the list holds focus when the view is attached.
 */
package ru.renritec.app.ui.view.player.serialcontent.seasons

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.renritec.app.utils.extensions.dpToPx

class SeasonsRecyclerView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attributeSet, defStyleAttr) {

    private val seasonsAdapter = SeasonsAdapter()

    private var scrollToWatchingSeasonRequested = false

    init {
        adapter = seasonsAdapter

        addItemDecoration(
            SeasonsRecyclerViewDecoration(
                betweenSpacing = dpToPx(8),
                lastSpacing = dpToPx(60)
            )
        )

        // A view is activated only if the list or one of its children has focus at attach time;
        // views that are already attached keep their state when focus changes.
        addOnChildAttachStateChangeListener(
            object : OnChildAttachStateChangeListener {
                override fun onChildViewAttachedToWindow(view: View) {
                    view.isActivated = hasFocus()
                }

                override fun onChildViewDetachedFromWindow(view: View) = Unit
            }
        )
    }

    override fun requestFocus(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        return getWatchingSeasonView()?.requestFocus()
            ?: super.requestFocus(direction, previouslyFocusedRect)
    }

    override fun focusSearch(focused: View?, direction: Int): View? {
        val view = super.focusSearch(focused, direction)

        // Unlike the episode list, there is no throttle; a horizontal move that does not land on a
        // SeasonNumberView keeps the current focus.
        return if (direction != View.FOCUS_LEFT && direction != View.FOCUS_RIGHT || view is SeasonNumberView) view else focused
    }

    fun getWatchingSeasonView(): View? {
        val layoutManager = layoutManager as LinearLayoutManager
        val firstItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
        val lastItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
        val watchingSeasonPosition = seasonsAdapter.watchingSeasonPosition

        // A null watchingSeasonPosition from the adapter means no view is returned.
        val hasWatchingSeasonViewPosition =
            watchingSeasonPosition != null
                    && firstItemPosition <= watchingSeasonPosition
                    && watchingSeasonPosition <= lastItemPosition

        return if (hasWatchingSeasonViewPosition) {
            findViewHolderForAdapterPosition(watchingSeasonPosition)?.itemView
        } else {
            null
        }
    }

    fun setSeasons(seasons: List<Int>) {
        scrollToWatchingSeasonRequested = true

        seasonsAdapter.setSeasons(seasons)
    }

    fun setCurrentSeason(season: Int) {
        seasonsAdapter.setCurrentSeason(season)

        // The flag is cleared before the scroll, so only the first call after setSeasons scrolls,
        // even when no position is found.
        if (scrollToWatchingSeasonRequested) {
            scrollToWatchingSeasonRequested = false

            seasonsAdapter.watchingSeasonPosition?.let {
                scrollToSeasonPosition(it)
            }
        }
    }

    fun setOnSeasonClickListener(listener: (Int) -> Unit) {
        seasonsAdapter.setOnSeasonClickListener(listener)
    }

    private fun scrollToSeasonPosition(position: Int) {
        (layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(position, 0)
    }
}
