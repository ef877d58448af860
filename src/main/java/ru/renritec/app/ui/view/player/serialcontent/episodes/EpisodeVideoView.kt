/*
 * Builds a focusable vertical card for one episode. bind loads the preview through Coil's shared
 * loader, fills the number from a string resource and sets the title. The view's selected state
 * follows the episode's isSelected flag.
 */
package ru.renritec.app.ui.view.player.serialcontent.episodes

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.target
import ru.renritec.app.R
import ru.renritec.app.ui.view.player.serialcontent.SerialContentViewModel

/**
 * An episode card: preview, "N серия" and title; the episode being watched is selected.
 */
class EpisodeVideoView(context: Context) : LinearLayout(context) {

    private val preview: ImageView
    private val number: TextView
    private val title: TextView

    init {
        inflate(context, R.layout.episode_video, this)
        orientation = VERTICAL
        isFocusable = true
        preview = findViewById(R.id.evPreview)
        number = findViewById(R.id.evNumber)
        title = findViewById(R.id.evTitle)
    }

    /**
     * Rebinding a recycled card enqueues a fresh preview request, so the image target is the same
     * ImageView each time.
     */
    fun bind(episode: SerialContentViewModel.EpisodeVideo) {
        SingletonImageLoader.get(context).enqueue(
            ImageRequest.Builder(context).data(episode.previewImageUrl).target(preview).build()
        )
        // The episode number goes into the resource's format argument. For example, seriesNumber 3
        // fills it with 3.
        number.text = context.getString(R.string.serial_content_episode_number, episode.seriesNumber)
        title.text = episode.videoTitle
        isSelected = episode.isSelected
    }
}
