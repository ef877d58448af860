/*
 * Presents a live card. On attach it shows the video title as the channel line, then the
 * thumbnail, then the schedule. The first schedule entry becomes the title, and the second becomes
 * the next line with its start time. updateData can later replace the stored schedule with one
 * parsed from a JSON array and redraw it. The view is nullable, so an update made while detached
 * only changes the stored item.
 */
package ru.renritec.rutubecore.ui.adapter.feed.live

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlin.collections.firstOrNull
import ru.renritec.rutubeapi.network.request.schedule.ScheduleItem
import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourcePresenter
import ru.renritec.rutubecore.utils.TimeFormatParams
import ru.renritec.rutubecore.utils.formatTimeStampToParts

class LiveCardPresenter(feedItem: FeedItem) : BaseResourcePresenter<LiveCardView>(feedItem) {

    private val TAG by lazy { LiveCardPresenter::class.java.simpleName }

    override fun onAttachView(view: LiveCardView) {
        super.onAttachView(view)

        if (feedItem is DefaultFeedItem) {

            (feedItem as DefaultFeedItem).resource.videoTitle
                ?.also {
                    view.setChan(it)
                }

            (feedItem as DefaultFeedItem).resource.videoThumbnailUrl
                ?.also {
                    view.setImageUrl(it)
                }

            updateSchedule((feedItem as DefaultFeedItem).resource.schedule)
        }
    }

    /**
     * Parses newData with Gson as a list of ScheduleItem. Null input, a null parse result or an
     * item that is not DefaultFeedItem leaves everything unchanged. Parse errors are caught.
     */
    fun updateData(newData: String?) {
        try {
            newData ?: return
            val schedule: List<ScheduleItem>? =
                Gson().fromJson(newData, object : TypeToken<List<ScheduleItem>>() {}.type)
            schedule ?: return

            if (feedItem is DefaultFeedItem) {
                (feedItem as DefaultFeedItem).resource.schedule = schedule
                updateSchedule(schedule)
            }
        } catch (e: Exception) {
            TAG.apply { e.message ?: e.toString() }
        }
    }

    /**
     * Index 0 sets the title and index 1 sets the next line. With a null schedule the title is
     * left as it is.
     */
    fun updateSchedule(schedule: List<ScheduleItem>?) {
        schedule?.firstOrNull()?.also {
            view?.setTitle(it.title.toString())
        }

        schedule?.getOrNull(1)?.also {
            try {
                // start is in seconds and is scaled to milliseconds, so 3600 becomes 3,600,000. A
                // missing start gives -1000.
                val nextTimeStamp = (it.start ?: -1L) * 1000

                view?.setNext("${formatTimeStampToParts(nextTimeStamp, TimeFormatParams.HOURS_MINS)}  ⋅  ${it.title}")
            } catch (e: Exception) {
                TAG.apply { e.message ?: e.toString() }
            }
        } ?: {
            view?.setNext("")
        }.invoke()
    }
}
