/*
 * Lays out, from top to bottom, the season tabs, the episodes list, a loader and a stub text, and
 * forwards data and listeners to the two lists. Each state setter shows exactly one of loading,
 * content or stub through show, which hides the other two. Changing the season also asks the
 * episodes list to scroll back to the watching episode.
 */
package ru.renritec.app.ui.view.player.serialcontent

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import ru.renritec.app.R
import ru.renritec.app.ui.view.player.serialcontent.episodes.EpisodesRecyclerView
import ru.renritec.app.ui.view.player.serialcontent.seasons.SeasonsRecyclerView
import ru.renritec.uikit.tv.views.Tv3LoaderView

/**
 * The serial panel of the player: the season tabs above the episodes of the selected season, with
 * a loader and a stub text for an empty or failed season.
 */
class SerialContentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val seasons: SeasonsRecyclerView
    private val episodes: EpisodesRecyclerView
    private val loader: Tv3LoaderView
    private val stub: TextView

    init {
        orientation = VERTICAL
        inflate(context, R.layout.serial_content_view, this)
        seasons = findViewById(R.id.scvSeasons)
        episodes = findViewById(R.id.scvEpisodes)
        loader = findViewById(R.id.scvLoader)
        stub = findViewById(R.id.scvStub)
    }

    /**
     * The paging callbacks are handed to the episodes list itself rather than kept here.
     */
    fun setOnNextEpisodes(listener: () -> Unit) {
        episodes.onNextEpisodes = listener
    }

    fun setOnPrevEpisodes(listener: () -> Unit) {
        episodes.onPrevEpisodes = listener
    }

    fun setOnSeasonClickListener(listener: (Int) -> Unit) = seasons.setOnSeasonClickListener(listener)

    fun setOnEpisodeClickListener(listener: (SerialContentViewModel.EpisodeVideo) -> Unit) =
        episodes.setOnEpisodeClickListener(listener)

    fun setSeasons(seasonNumbers: List<Int>) = seasons.setSeasons(seasonNumbers)

    fun setCurrentSeason(season: Int) {
        seasons.setCurrentSeason(season)
        // Each season change repeats the request to scroll the episodes list to the watching
        // episode.
        episodes.requestScrollToWatchingEpisode()
    }

    fun setEpisodesLoadingState() = show(loading = true)

    fun setEpisodesContentState(items: List<SerialContentViewModel.EpisodeVideo>) {
        // The list becomes visible before its new items are set.
        show(content = true)
        episodes.setEpisodes(items)
    }

    fun setFailedStub() = show(stubText = R.string.episodes_not_loading)

    fun setEmptyStub() = show(stubText = R.string.episodes_empty)

    /**
     * Focus enters on the episode being watched, else on the season tabs.
     */
    override fun requestFocus(direction: Int, previouslyFocusedRect: Rect?): Boolean =
        episodes.getWatchingEpisodeView()?.requestFocus() == true ||
            seasons.requestFocus(direction, previouslyFocusedRect) ||
            super.requestFocus(direction, previouslyFocusedRect)

    /**
     * Every call sets all three views, so no earlier state lingers. The stub text changes only
     * when a stub is shown, and otherwise the old text stays in the hidden stub.
     */
    private fun show(loading: Boolean = false, content: Boolean = false, stubText: Int? = null) {
        loader.isVisible = loading
        episodes.isVisible = content
        stub.isVisible = stubText != null
        stubText?.let { stub.setText(it) }
    }
}
