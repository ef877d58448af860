/*
 * Base presenter for a single feed item, holding at most one attached view at a time. Holders call
 * attachView, bindView and detachView, which run the open hooks that subclasses override. Clicks
 * are packed into ResourceClickInfo and passed to the parent presenter. Helpers read the theme,
 * the activity router, the hits visibility and the item's feed source type to choose a submenu.
 */
package ru.renritec.rutubecore.ui.adapter.feed.base

import android.graphics.Rect

import java.util.HashMap

import org.koin.java.KoinJavaComponent

import ru.renritec.analytics.core.ContentType
import ru.renritec.common.navigation.args.SourceFrom
import ru.renritec.rutubeapi.network.request.feed.RtFeedSource
import ru.renritec.rutubecore.model.ResourceClickInfo
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.ui.activity.tabs.CoreRootActivity
import ru.renritec.rutubecore.ui.activity.tabs.CoreRootActivityRouter
import ru.renritec.rutubecore.ui.activity.tabs.RootPresenter
import ru.renritec.rutubecore.ui.fragment.submenu.PlaylistSubmenu
import ru.renritec.rutubecore.ui.fragment.submenu.VideoActionSubmenu
import ru.renritec.rutubecore.ui.fragment.submenu.WatchHistoryPlaylistSubmenu
import ru.renritec.rutubecore.ui.view.LoadingButton
import ru.renritec.thememode.api.ThemeModeDelegate

abstract class BaseResourcePresenter<T : BaseResourceView>(val feedItem: FeedItem) {

    /**
     * Resolved through Koin only on first use, from isBlackDesign.
     */
    private val themeModeDelegate: ThemeModeDelegate by KoinJavaComponent.inject(ThemeModeDelegate::class.java)
    var parentPresenter: ResourceParentPresenter? = null
    var parentFeedUrl: String? = null
    var shelvePosition: Int? = null
    var rootPresenter: RootPresenter? = null
    var view: T? = null

    open fun onAttachView(view: T) {

    }
    open fun onBindView(view: T) {

    }
    open fun onDetachView(view: T) {

    }
    open fun saveInstanceState(): HashMap<String, *>? {
        return null
    }

    open fun setImageSize(height: Int) {
        view?.setImageHeight(height)
    }

    /**
     * Adapter position of the attached holder, or null when no view is attached.
     */
    fun getIndex() = view?.getItemPosition()

    fun attachView(view: BaseResourceView) {
        // Detaches any previous view first, so each onAttachView is paired with an onDetachView
        // before the view is replaced.
        this.view?.let { detachView(it) }
        this.view = view as T
        onAttachView(view)
        // Applies an image height only when the feed source's extra params carry one.
        feedItem.feedSource?.extraParams?.height?.let { setImageSize(height = feedItem.feedSource?.extraParams?.height!!) }
    }

    fun bindView(view: BaseResourceView) {
        onBindView(view as T)
    }

    fun detachView(view: BaseResourceView) {
        this.view?.let {
            // A detach from a view other than the current one is ignored. A recycled holder
            // therefore cannot drop a newer attachment.
            if (it == view) {
                onDetachView(view as T)
                this.view = null
            }
        }
    }

    open fun onClick(rect: Rect?) {
        // Passes the stored shelvePosition explicitly; the private overload falls back to the
        // index when it is null.
        onClick(rect = rect, shelvePosition = shelvePosition)
    }

    private fun onClick(rect: Rect?, shelvePosition: Int?) {
        // Does nothing without a parent presenter. If shelvePosition is null and the item sits at
        // index 3, both shelvePosition and index in the click info are 3.
        parentPresenter?.onResourceClick(
            ResourceClickInfo(
                rect = rect,
                feedItem = feedItem,
                name = feedItem.cellStyle.name,
                shelvePosition = shelvePosition ?: getIndex(),
                index = getIndex(),
                parentFeedUrl = parentFeedUrl
            )
        )
    }

    fun isBlackDesign(): Boolean{
        return themeModeDelegate.isNightMode
    }

    fun router(): CoreRootActivityRouter?{
        // Returns null unless the view is a holder whose context is a CoreRootActivity.
        return (((view as? BaseResourceHolder )?.itemView?.context) as? CoreRootActivity)?.router
    }

    fun isHitsVisible(): Boolean{
        // Hits show unless the extra params explicitly say false, so a missing source or value
        // counts as visible.
        return feedItem.feedSource?.extraParams?.hits != false
    }

    open fun getVideoActionSubmenu(
        rootPresenter: RootPresenter,
        videoId: String,
        author: String?,
        authorId: String?,
        sourceFrom: SourceFrom?,
        cvfMore: LoadingButton,
        screenSlug: String?,
        position: Int?,
        shelveId: String?,
        contentType: ContentType,
    ): VideoActionSubmenu {
        // For WatchHistory sources the position argument is passed. Every other source gets
        // PlaylistSubmenu with getIndex() and authorId instead. The author argument is passed to
        // neither.
        return when (feedItem.feedSource?.type) {
            RtFeedSource.ItemType.WatchHistory ->
                WatchHistoryPlaylistSubmenu(
                    rootPresenter = rootPresenter,
                    videoId = videoId,
                    sourceFrom = sourceFrom,
                    view = cvfMore,
                    screenSlug = screenSlug,
                    position = position,
                    shelvePosition = shelvePosition,
                    shelveId = shelveId,
                    contentType = contentType
                )

            else -> PlaylistSubmenu(
                rootPresenter,
                videoId,
                authorId,
                sourceFrom,
                cvfMore,
                screenSlug,
                getIndex(),
                shelvePosition,
                shelveId,
                contentType = contentType
            )
        }
    }

}
