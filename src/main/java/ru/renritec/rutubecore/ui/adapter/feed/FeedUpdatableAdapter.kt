/*
 * Adapter layer that refreshes feed items without full rebinds. Whole-list replacements go to the
 * base adapter together with the injected diff callback provider, which computes the changes.
 * Partial rebinds carry a Bundle payload, whose "KEY_DIFF" string is routed to the live card, live
 * video cell or live schedule presenter, depending on the holder type. The base bind always runs
 * before any payload is applied, so the presenter update lands on a holder that is already bound.
 */
package ru.renritec.rutubecore.ui.adapter.feed

import android.os.Bundle

import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.ui.adapter.diffutilcallbacks.DiffUtilCallbackProvider
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceHolder
import ru.renritec.rutubecore.ui.adapter.feed.live.LiveCardPresenter
import ru.renritec.rutubecore.ui.adapter.feed.live.LiveCardViewHolder
import ru.renritec.rutubecore.ui.adapter.feed.live.LiveVideoCellHolder
import ru.renritec.rutubecore.ui.adapter.feed.live.LiveVideoCellPresenter
import ru.renritec.rutubecore.ui.adapter.feed.liveschedule.LiveSchedulePresenter
import ru.renritec.rutubecore.ui.adapter.feed.liveschedule.LiveScheduleViewHolder
import ru.renritec.rutubecore.ui.fragment.feed.IPresenterListProvider

class FeedUpdatableAdapter(
    private val diffUtilCallbackProvider: DiffUtilCallbackProvider,
    private val presenterProvider: IPresenterListProvider,
) : FeedAdapter(presenterProvider) {
    private val TAG by lazy { FeedUpdatableAdapter::class.java.simpleName }
    fun updateData(newData: List<FeedItem>) {
        // Passes the injected provider so that the base adapter, not this class, decides which
        // rows changed.
        super.updateData(diffUtilCallbackProvider, newData)
    }

    override fun onBindViewHolder(
        holder: BaseResourceHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Runs for both full and partial binds; the payload handling below only adds to it.
        super.onBindViewHolder(holder, position, payloads)
        if (payloads.isNotEmpty()) {
            // Only the first payload is inspected. If it is not a Bundle, the method stops here
            // and the remaining payloads are ignored.
            val bundle = payloads[0] as? Bundle ?: return
            for (key in bundle.keySet()) {
                when(key){
                    "KEY_DIFF" -> {
                        // getString gives null when the key holds no string, and each presenter
                        // receives that null unchanged.
                        val diffJson = bundle.getString(key)
                        // These checks are separate ifs, not a when, so a holder matching several
                        // types is updated by each. A presenter of an unexpected type is skipped
                        // silently by the safe cast.
                        if (holder is LiveCardViewHolder) {
                            (holder.presenter as? LiveCardPresenter)?.updateData(diffJson)
                        }
                        if (holder is LiveVideoCellHolder) {
                            (holder.presenter as? LiveVideoCellPresenter)?.updateTitle(diffJson)
                        }
                        if (holder is LiveScheduleViewHolder) {
                            (holder.presenter as? LiveSchedulePresenter)?.updateInfo(diffJson)
                        }
                    }
                }


            }

        }
    }
}
