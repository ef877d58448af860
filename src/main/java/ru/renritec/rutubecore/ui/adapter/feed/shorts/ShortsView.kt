/*
 * Display contract for a shorts card, filled by ShortsPresenter on attach; setOptionsState is
 * called again whenever favourites or watch history report a change.
 */
package ru.renritec.rutubecore.ui.adapter.feed.shorts

import ru.renritec.multiplatform.shared.managers.favourites.legacy.PlaylistableState
import ru.renritec.rutubecore.model.feeditems.ShortsFeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceView

interface ShortsView : BaseResourceView {
    fun setImageUrl(url: String?, orientation: ShortsFeedItem.ImageOrientation)
    fun setTitle(titleText: String)
    fun setChannelName(channelName: String, isOfficial: Boolean)
    fun setAgeInfo(ageInfo: String)
    fun setDuration(duration: Int?)
    fun setupOptions()
    fun setOptionsState(state: PlaylistableState)
    /**
     * Receives epoch milliseconds, or -1 when the presenter could not parse the publication time.
     */
    fun setCreatedTs(createdTs: Long)
    fun setHits(hits: Long)
    fun setIsAdultWarning(visible: Boolean)
}
