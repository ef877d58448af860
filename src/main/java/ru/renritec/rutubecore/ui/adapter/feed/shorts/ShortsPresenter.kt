/*
 * Drives a shorts card. On attach it pushes the thumbnail, title, channel, rating, duration,
 * publication time, hits and adult flag to ShortsView and starts listening to favourites and watch
 * history, and on detach it stops listening to both. Watch-history updates always reset the
 * options to READY through setState. Clicks start a performance measure before the base click
 * handling, and the options button opens the video action submenu.
 */
package ru.renritec.rutubecore.ui.adapter.feed.shorts

import android.graphics.Rect
import java.text.SimpleDateFormat
import java.util.Locale
import javax.inject.Inject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.renritec.analytics.core.ContentType
import ru.renritec.multiplatform.shared.managers.favourites.FavouritesManager
import ru.renritec.multiplatform.shared.managers.favourites.legacy.IPlaylistable
import ru.renritec.multiplatform.shared.managers.favourites.legacy.PlaylistableState
import ru.renritec.multiplatform.shared.video.watchhistory.domain.WatchHistoryDeletionListener
import ru.renritec.multiplatform.shared.video.watchhistory.domain.WatchHistoryManager
import ru.renritec.performanceanalytics.PerformanceManager
import ru.renritec.performanceanalytics.PerformanceTraceKey
import ru.renritec.rutubecore.analytics.getValidAuthorId
import ru.renritec.rutubecore.analytics.interfaces.IProvideSourceName
import ru.renritec.rutubecore.application.RtApp
import ru.renritec.rutubecore.flavour.FlavourConfig
import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.model.feeditems.ShortsFeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourcePresenter
import ru.renritec.rutubecore.ui.view.LoadingButton

class ShortsPresenter(feedItem: FeedItem) : BaseResourcePresenter<ShortsView>(feedItem),
    IPlaylistable,
    KoinComponent, WatchHistoryDeletionListener {

    init {
        // Dagger fills config and favouritesManager here in the constructor, so both are set
        // before any attach, while the Koin-backed fields resolve lazily on first use.
        RtApp.component.inject(this)
    }

    private val performanceManager: PerformanceManager by inject()

    @Inject
    lateinit var config: FlavourConfig

    @Inject
    internal lateinit var favouritesManager: FavouritesManager

    private val watchHistoryManager: WatchHistoryManager by inject()

    /**
     * The pattern has no zone field, so parsed times are read in the default time zone.
     */
    val sdf: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())

    override fun onAttachView(view: ShortsView) {
        val feedItem = feedItem as ShortsFeedItem
        watchHistoryManager.addListener(this)

        // The adult flag comes from the nested video when it exists and from the resource itself
        // otherwise (see resourceResult).
        val adult = resourceResult.isAdultNotNull
        view.setImageUrl(
            feedItem.resource.videoThumbnailUrl,
            feedItem.imageOrientation
        )
        // Falls back from resourseTitle to videoTitle, then to "...".
        view.setTitle(feedItem.resource.resourseTitle ?: feedItem.resource.videoTitle ?: "...")
        view.setChannelName(
            feedItem.resource.authorName.orEmpty(), feedItem.resource.isOfficialNotNull
        )
        // For adult items the PG rating becomes an empty string, and the adult warning is shown
        // instead.
        view.setAgeInfo((if (adult) null else feedItem.resource.getPgRatingText()) ?: "")
        view.setDuration(feedItem.resource.videoDuration)
        view.setupOptions()
        favouritesManager.addListener(this)
        // A missing timestamp is parsed as an empty string, which fails, so missing and malformed
        // values both give -1.
        val createdTs: Long =
            try {
                sdf.parse(feedItem.resource.suitablePublicationTs ?: "")?.time ?: -1
            } catch (e: Exception) {
                -1
            }
        view.setCreatedTs(createdTs)
        view.setHits(feedItem.resource.hitsNotNull)
        view.setIsAdultWarning(adult)
    }

    /**
     * Returns the nested video when present, otherwise the resource itself.
     */
    private val resourceResult get() = (feedItem as ShortsFeedItem).resource.run { takeIf { video == null } ?: video!! }

    override fun onDetachView(view: ShortsView) {
        super.onDetachView(view)
        favouritesManager.removeListener(this)
        watchHistoryManager.removeListener(this)
    }

    fun showOptionsDialog(cvfMore: LoadingButton) {
        // Returns without acting when there is no root presenter, and a missing video id or author
        // name is passed as an empty string.
        getVideoActionSubmenu(
            rootPresenter = rootPresenter ?: return,
            videoId = (feedItem as ShortsFeedItem).resource.suitableVideoId ?: "",
            author = (feedItem as ShortsFeedItem).resource.author?.name ?: "",
            authorId = getValidAuthorId(feedItem as DefaultFeedItem),
            sourceFrom = (parentPresenter as? IProvideSourceName)?.sourceFrom,
            cvfMore = cvfMore,
            screenSlug = parentPresenter?.parentScreenSlug,
            position = getIndex(),
            shelveId = feedItem.feedSource?.id.toString(),
            contentType = ContentType.SHORTS
        )
    }

    override fun setState(state: PlaylistableState) {
        // Does nothing while no view is attached.
        view?.setOptionsState(state)
    }

    override fun getVideoId(): String {
        return (feedItem as ShortsFeedItem).resource.suitableVideoId ?: ""
    }

    override fun onClick(actionedImageRect: Rect?) {
        performanceManager.startNewMeasure(PerformanceTraceKey.Shorts.Start)
        super.onClick(actionedImageRect)
    }

    override fun updateState(state: WatchHistoryManager.State) {
        // При любом состоянии истории просмотров опции переводятся в READY
        setState(PlaylistableState.READY)
    }
}
