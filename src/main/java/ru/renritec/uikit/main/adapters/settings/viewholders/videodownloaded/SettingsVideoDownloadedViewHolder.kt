/*
 * Binds a DownloadedVideosOption into the row's DownloadedVideosButtonView: the state is passed on
 * first, then the counter and size are filled according to it.
 */
package ru.renritec.uikit.main.adapters.settings.viewholders.videodownloaded

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.renritec.uikit.main.R
import ru.renritec.uikit.main.adapters.settings.options.DownloadedVideosOption

/** The row of downloaded videos: how many there are, their size, or the download progress. */
class SettingsVideoDownloadedViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.vh_settings_downloaded, parent, false)) {

    fun bind(item: DownloadedVideosOption) {
        (itemView as DownloadedVideosButtonView).apply {
            setDownloadState(item.state)
            // Each state sets the counter, so a recycled row shows no stale count: ContentNotExist
            // shows 0, and only ContentExist supplies a size.
            when (val state = item.state) {
                is DownloadedVideosOption.State.ContentExist -> {
                    setVideoCounter(state.videosCount)
                    setDownloadedSize(state.totalSize)
                }
                is DownloadedVideosOption.State.Downloading -> setVideoCounter(state.videosCount)
                DownloadedVideosOption.State.ContentNotExist -> setVideoCounter(0)
            }
            setIsEnabled(item.isAvailable)
            // Clicks reach the callback only when the option is available, matching the enabled
            // flag set just above.
            setOnClick { if (item.isAvailable) item.onSettingsClick() }
        }
    }
}
