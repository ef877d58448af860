/*
 * Binds season numbers to SeasonNumberView tabs, marks the tab equal to currentSeason as selected,
 * and forwards clicks with the season number. The list and the current season are set
 * independently, and each setter triggers a full rebind.
 */
package ru.renritec.app.ui.view.player.serialcontent.seasons

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Season numbers of the serial; the season being watched is marked selected.
 */
class SeasonsAdapter : RecyclerView.Adapter<SeasonsAdapter.SeasonViewHolder>() {

    private var seasons: List<Int> = emptyList()
    private var currentSeason: Int? = null
    private var onSeasonClick: (Int) -> Unit = {}

    /**
     * Null when no current season is set or it is not in the list. For example, seasons [1, 2, 3]
     * with current 2 gives 1.
     */
    val watchingSeasonPosition: Int?
        get() = seasons.indexOf(currentSeason).takeIf { it >= 0 }

    fun setSeasons(seasons: List<Int>) {
        this.seasons = seasons
        notifyDataSetChanged()
    }

    fun setCurrentSeason(season: Int) {
        currentSeason = season
        notifyDataSetChanged()
    }

    fun setOnSeasonClickListener(listener: (Int) -> Unit) {
        onSeasonClick = listener
    }

    override fun getItemCount() = seasons.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SeasonViewHolder(SeasonNumberView(parent.context))

    override fun onBindViewHolder(holder: SeasonViewHolder, position: Int) {
        val season = seasons[position]
        holder.view.bind(season, season == currentSeason)
        // Each bind replaces the click listener with one for this position's season.
        holder.view.setOnClickListener { onSeasonClick(season) }
    }

    class SeasonViewHolder(val view: SeasonNumberView) : RecyclerView.ViewHolder(view)
}
