/*
 * Holds the current episode list and binds each episode to an EpisodeVideoView card whose click
 * reports that episode. setEpisodes replaces the whole list and notifies a full change. It then
 * runs the constructor callback, and finally the callback passed to that call.
 */
package ru.renritec.app.ui.view.player.serialcontent.episodes

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.renritec.app.ui.view.player.serialcontent.SerialContentViewModel

/**
 * Episodes of the selected season. onItemsChanged runs after each new list is set.
 */
class EpisodesAdapter(
    private val onItemsChanged: () -> Unit,
) : RecyclerView.Adapter<EpisodesAdapter.EpisodeViewHolder>() {

    var items: List<SerialContentViewModel.EpisodeVideo> = emptyList()
        private set
    private var onEpisodeClick: (SerialContentViewModel.EpisodeVideo) -> Unit = {}

    fun setEpisodes(episodes: List<SerialContentViewModel.EpisodeVideo>, onChanged: () -> Unit = {}) {
        items = episodes
        // Performs a full refresh with no diffing, so every visible card rebinds.
        notifyDataSetChanged()
        // Both callbacks run after the notify, so they see the new items and count.
        onItemsChanged()
        onChanged()
    }

    fun setOnEpisodeClickListener(listener: (SerialContentViewModel.EpisodeVideo) -> Unit) {
        onEpisodeClick = listener
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = EpisodeViewHolder(EpisodeVideoView(parent.context))

    override fun onBindViewHolder(holder: EpisodeViewHolder, position: Int) {
        val episode = items[position]
        holder.view.bind(episode)
        // The click captures the episode bound here. It reports that item until the holder is
        // bound again.
        holder.view.setOnClickListener { onEpisodeClick(episode) }
    }

    class EpisodeViewHolder(val view: EpisodeVideoView) : RecyclerView.ViewHolder(view)
}
