/*
 * Drives a video row inside a playlist feed. On attach it collects the parent presenter's
 * selection id flow and highlights the row whose resource id matches; on detach it cancels that
 * collection. The more action gathers popup arguments from the item's resource and hands them to
 * the view.
 */
package ru.renritec.rutubecore.ui.adapter.feed.playlists.video

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.core.component.inject
import ru.renritec.analytics.core.ContentType
import ru.renritec.rutubecore.analytics.getValidAuthorId
import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.model.feeditems.PlaylistVideoFeedItem
import ru.renritec.rutubecore.ui.adapter.feed.video.VideoResourcePresenter
import ru.renritec.rutubecore.ui.adapter.feed.video.VideoResourceView
import java.util.Locale

class PlaylistVideoPresenter(feedItem: FeedItem) : VideoResourcePresenter(feedItem) {

    /**
     * Collection runs in this injected scope rather than a view-bound one, so onDetachView must
     * cancel the job or it keeps updating a view that has been detached or recycled.
     */
    private val applicationScope: CoroutineScope by inject()

    private var viewSelectionJob: Job? = null

    /**
     * Selection is observed only when the item is a PlaylistVideoFeedItem and the view is a
     * PlaylistVideoView; otherwise no collection starts.
     */
    override fun onAttachView(view: VideoResourceView) {
        super.onAttachView(view)
        (feedItem as? PlaylistVideoFeedItem)?.let { feedItem ->
            (view as? PlaylistVideoView)?.let { view ->
                observeViewSelection(view, feedItem)
            }
        }
    }

    override fun onDetachView(view: VideoResourceView) {
        super.onDetachView(view)
        viewSelectionJob?.cancel()
    }

    override fun onMoreClick() {
        (view as? PlaylistVideoView)?.let { view ->
            val defaultFeedItem = feedItem as DefaultFeedItem
            view.showPopup(
                videoHash = defaultFeedItem.resource.suitableVideoId.toString(),
                authorId = defaultFeedItem.getValidAuthorId(),
                pepper = defaultFeedItem.resource.pepper,
                videoUrl = defaultFeedItem.resource.videoUrl,
                position = getIndex(),
                contentType = ContentType.resolve(
                    defaultFeedItem.resource.suitableOriginType,
                    defaultFeedItem.resource.streamType?.lowercase(Locale.getDefault()),
                    defaultFeedItem.resource.isAudio,
                    defaultFeedItem.resource.isLivestreamNotNull
                )
            )
        }
    }

    fun observeViewSelection(
        view: PlaylistVideoView,
        feedItem: PlaylistVideoFeedItem
    ) {
        // Cancelling first keeps a single collector per presenter when attach happens again
        // without a detach in between.
        viewSelectionJob?.cancel()
        // With no parent presenter or no selection flow, the job becomes null and the row's
        // selection is never updated.
        viewSelectionJob = parentPresenter?.selectionViewId
            ?.onEach { selectionViewId ->
                view.updateSelection(feedItem.resource.id == selectionViewId)
            }
            ?.launchIn(applicationScope)
    }
}
