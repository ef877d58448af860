/*
 * Fills a LiveScheduleView from a LiveScheduleFeedItem on attach: title, time, progress and the
 * play icon. It also turns a later progress string into a percentage for the view.
 */
package ru.renritec.rutubecore.ui.adapter.feed.liveschedule

import android.util.Log
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.model.feeditems.LiveScheduleFeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourcePresenter

class LiveSchedulePresenter(feedItem: FeedItem) :
    BaseResourcePresenter<LiveScheduleView>(feedItem) {

    private val TAG by lazy { LiveSchedulePresenter::class.java.simpleName }

    override fun onAttachView(view: LiveScheduleView) {
        super.onAttachView(view)
        if (feedItem is LiveScheduleFeedItem) {
            (feedItem as LiveScheduleFeedItem).title?.let { view.setTitle(it) }
            (feedItem as LiveScheduleFeedItem).timeLocal?.let { view.setTime(it) }
            view.setProgress((feedItem as LiveScheduleFeedItem).percentage)
            // The play icon is shown only when the item's video has a non-null, non-empty
            // videoUrl. A null video or URL gives false, and "" gives false.
            val betweenDates = if ((feedItem as? LiveScheduleFeedItem)?.video?.videoUrl == null) {
                false
            } else {
                (feedItem as? LiveScheduleFeedItem)?.video?.videoUrl?.let {
                    it.isNotEmpty()
                } ?: true
            }
            view.setVisibilityImagePlay(betweenDates)
        }
    }

    /**
     * The string must parse as an Int. "42" sets progress 42. "abc" throws, is logged, and
     * setProgress(null) restores the plain look. A null info changes nothing.
     */
    fun updateInfo(info: String?) {
        try {
            info?.let {
                val percentage = it.toInt()
                view?.setProgress(percentage)
            }
        } catch (e: Exception) {
            Log.e(TAG, e.toString())
            view?.setProgress(null)
        }
    }
}
