/*
 * Drives one video card in a feed. On attach it registers with the watch-history, favourites,
 * progress and views managers, then pushes the resolved resource's title, thumbnail, author, age,
 * duration or live/paid marks and view details into a VideoResourceView. On detach it unregisters
 * from all four. Card, author and "more" clicks go to analytics, the parent presenter or the
 * view's dialog. Dependencies come through component field injection in init and through Koin lazy
 * delegates.
 */
package ru.renritec.rutubecore.ui.adapter.feed.video

import android.graphics.Rect
import javax.inject.Inject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.java.KoinJavaComponent
import ru.renritec.analytics.core.ContentType
import ru.renritec.multiplatform.shared.managers.favourites.FavouritesManager
import ru.renritec.multiplatform.shared.managers.favourites.legacy.IPlaylistable
import ru.renritec.multiplatform.shared.managers.favourites.legacy.PlaylistableState
import ru.renritec.multiplatform.shared.video.progressmanager.manager.VideoProgressListener
import ru.renritec.multiplatform.shared.video.progressmanager.manager.VideoProgressManager
import ru.renritec.multiplatform.shared.video.watchhistory.domain.WatchHistoryDeletionListener
import ru.renritec.multiplatform.shared.video.watchhistory.domain.WatchHistoryManager
import ru.renritec.multiplatform.shared.viewsmanager.IViewable
import ru.renritec.multiplatform.shared.viewsmanager.ViewsManager
import ru.renritec.rutubeapi.network.request.feed.RtFeedSource
import ru.renritec.rutubeapi.network.request.resource.RtResourceResult
import ru.renritec.rutubecore.analytics.interfaces.IMainAppAnalyticsLogger
import ru.renritec.rutubecore.application.RtApp
import ru.renritec.rutubecore.flavour.FlavourConfig
import ru.renritec.rutubecore.model.ResourceClickInfo
import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourcePresenter
import ru.renritec.rutubecore.ui.adapter.feed.base.ResourceAuthorActions
import ru.renritec.rutubecore.ui.adapter.feed.userchannelcontainer.pinned.isVideoPinned
import ru.renritec.rutubecore.utils.parseTimestampFromMoscowDate

open class VideoResourcePresenter(feedItem: FeedItem) : BaseResourcePresenter<VideoResourceView>(
    feedItem
), IPlaylistable, VideoProgressListener, IViewable,
    WatchHistoryDeletionListener, KoinComponent {

    @Inject
    lateinit var config: FlavourConfig

    @Inject
    lateinit var favouritesManager: FavouritesManager

    @Inject
    lateinit var viewManager: ViewsManager

    /**
     * Resolved lazily through Koin's Java API on first use. This one and the other managers
     * register this presenter as a listener in onAttachView.
     */
    private val watchHistoryManager: WatchHistoryManager by KoinJavaComponent.inject(WatchHistoryManager::class.java)

    internal val videoProgressManager: VideoProgressManager by inject()

    internal val mainAppAnalyticsLogger: IMainAppAnalyticsLogger by inject()

    /**
     * Refreshed from item.isLivestream on each attach, with null counting as false. It stays false
     * until the first attach.
     */
    var isLiveStream: Boolean = false

    init {
        // Fills the three @Inject lateinit fields during construction, before onAttachView reads
        // favouritesManager and viewManager. Without it those reads would throw.
        RtApp.component.inject(this)
    }

    override fun getViewId(): String? {
        // Uses the unwrapped video's id, so a wrapped resource is tracked under its nested video.
        return item.suitableVideoId
    }

    override var viewCount: Long
        get() = item.hitsNotNull
        set(count) {
            // Writes hits onto the same resource that item resolves to, so the getter reads the
            // new count back. It then redraws the details line if a view is attached.
            val item = item
            item.hits = count
            view?.setDetails(item.hitsNotNull, item.publicationTimestamp, item.isLivestreamNotNull)
        }

    override fun onClick(rect: Rect?) {
        super.onClick(rect)
        onVideoClick()
    }

    override fun onAttachView(view: VideoResourceView) {
        // Listeners are registered before binding and outside the try. A failure while binding
        // leaves them registered and the earlier setters applied, and skips toggleView.
        watchHistoryManager.addListener(this)
        favouritesManager.addListener(this)
        videoProgressManager.addListener(this)
        viewManager.addListener(this)
        try {
            val item = item
            val adultWarning = item.isAdultNotNull
            view.setTitle(item.formattedTitle)
            view.setImageUrl(item.videoThumbnailUrl)
            view.setAuthor(item.authorName, item.isOfficialNotNull)
            view.setAvatar(item.author?.avatarUrl, item.author?.siteUrl)
            // The age is dropped when the adult warning is shown. For example, an adult item with
            // a rating passes null.
            view.setAge(item.pgRating?.age?.takeIf { !adultWarning })
            view.setDescription(item.description)
            view.setMoreVisibility(rootPresenter?.isAllowRegistration == true)
            view.setDetailsVisibility(rootPresenter?.isAllowVideoInfoInCard == true)
            isLiveStream = item.isLivestream ?: false
            // Paid takes priority over live: a paid livestream shows only the paid mark and no
            // duration.
            when {
                item.isPaidContent -> {
                    view.hideDuration()
                    view.setLiveMarkVisibility(false)
                    view.setPaidMarkVisibility(true)
                }
                item.isLivestream == true -> {
                    view.hideDuration()
                    view.setPaidMarkVisibility(false)
                    view.setLiveMarkVisibility(true)
                }
                else -> {
                    view.setLiveMarkVisibility(false)
                    view.setPaidMarkVisibility(false)
                    view.showDuration()
                    // A missing duration is shown as 0.
                    view.setDuration((item.duration ?: 0).toLong())
                }
            }

            view.setIsAdultWarning(adultWarning)
            view.setDetails(item.hitsNotNull, item.publicationTimestamp, item.isLivestreamNotNull)
            // Runs last, only after every binding step succeeded.
            viewManager.toggleView(this)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun onDetachView(view: VideoResourceView) {
        // Removes the same four listeners added in onAttachView.
        favouritesManager.removeListener(this)
        videoProgressManager.removeListener(this)
        watchHistoryManager.removeListener(this)
        viewManager.removeListener(this)
    }

    override fun setImageSize(height: Int) {
        // Only inline-widget feeds forward sizing to the base class. Other feeds keep the image
        // size unchanged.
        if (feedItem.feedSource?.inlineWidget == true) {
            super.setImageSize(height)
        }
    }

    // A resource wrapping a video is replaced by that video.
    val item: RtResourceResult
        get() {
            // Requires feedItem to be a DefaultFeedItem. Only one level of nesting is unwrapped.
            var resource = (feedItem as DefaultFeedItem).resource
            if (resource.video != null) resource = resource.video!!
            return resource
        }

    open fun onMoreClick() {
        val item = item
        // Built from the unwrapped item's origin and stream types plus its audio and livestream
        // flags.
        val true_type = ContentType.resolve(
            item.suitableOriginType,
            item.suitableStreamType,
            item.isAudioNotNull,
            item.isLivestreamNotNull
        )

        view?.apply {
            // No dialog opens when the item has no video id. An authorId that prints as "0" falls
            // back to item.id.
            if (item.suitableVideoId != null) {
                openMoreDialog(
                    item.suitableVideoId.orEmpty(),
                    item.author?.name.orEmpty(),
                    item.authorId.toString().takeIf { it != "0" } ?: item.id,
                    item.title,
                    getIndex(),
                    feedItem.feedSource?.id.toString(),
                    true_type
                )
            }
        }
    }

    /**
     * Does nothing without an author. Otherwise author actions receive the author id first. The
     * parent then gets a click on a stub resource holding only the site URL, video id, feed name
     * and author, styled as a channel cell.
     */
    fun onAuthorClick() {
        val author = item.author
        if (author != null) {
            val result = RtResourceResult(
                siteUrl = item.siteUrl,
                videoId = getVideoId(),
                feedName = item.feedName,
                author = author
            )
            (parentPresenter as? ResourceAuthorActions)?.onAuthorClicked(item.author?.id.toString())
            parentPresenter?.onResourceClick(
                ResourceClickInfo(
                    null,
                    DefaultFeedItem(
                        result,
                        RtFeedSource(
                            siteUrl = item.siteUrl
                        ),
                        RtApp.component.cellStylesProvider.channel()
                    ),
                    "",
                    index = getIndex()
                )
            )
        }
    }

    override fun setState(state: PlaylistableState) {
        // Ignored while no view is attached.
        view?.setState(state)
    }

    // Any watch history change resets the card to the ready state.
    override fun updateState(state: WatchHistoryManager.State) {
        view?.setState(PlaylistableState.READY)
    }

    override fun getVideoId(): String {
        // Reads the wrapping resource rather than item, so a wrapped video reports the wrapper's
        // id. A missing id gives "".
        return (feedItem as DefaultFeedItem).resource.suitableVideoId ?: ""
    }

    override fun getVideoDuration(): Int {
        // Also reads the wrapping resource. Any non-default item or missing duration gives 0.
        return (feedItem as? DefaultFeedItem)?.resource?.videoDuration ?: 0
    }

    override fun videoProgressChanged(progress: Float?) {
        // Livestreams hide the progress bar whatever value arrives. Other items pass the progress
        // through, null included.
        if (item.isLivestream == true) {
            view?.hideProgress()
            return
        } else {
            view?.setVideoProgress(progress)
        }
    }

    fun onVideoClick() {
        (feedItem as? DefaultFeedItem)?.resource?.originType?.let {
            if (isVideoPinned(it)) {
                mainAppAnalyticsLogger.onPinnedVideoClick(
                    it,
                    item.author?.id.toString(),
                    getVideoId()
                )
            }
        }
    }

    // Falls back to the current time when the publication date can't be parsed.
    val RtResourceResult.publicationTimestamp: Long
        get() = parseTimestampFromMoscowDate(suitablePublicationTs) ?: System.currentTimeMillis()
}
