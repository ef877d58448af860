/*
 * Binds one feed shelf: a text or image title, a "more" link, a loaded background image and a grid
 * RecyclerView whose items go through FloatingCountAdapter. The grid's span count depends on
 * tablet and orientation and is re-applied when the configuration changes, while spacing between
 * cells comes from each item's cell style layout rule. On attach, the holder reuses or creates an
 * analytics list tracker keyed by feed URL in the parent presenter's map, so rebinding the same
 * feed keeps one tracker. On detach, it only removes that tracker from the recycler.
 */
package ru.renritec.rutubecore.ui.adapter.feed.userchannelcontainer

import android.content.res.Configuration
import android.graphics.Rect
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.target.ImageViewTarget

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import ru.renritec.analytics.core.manager.AnalyticsManager
import ru.renritec.coil.extensions.setUiModeBackground
import ru.renritec.coil.targets.ViewTarget
import ru.renritec.common.sharedviewpool.sharedViewPools
import ru.renritec.multiplatform.core.utils.imageurlconfigurator.RenritecImageSize
import ru.renritec.multiplatform.core.utils.imageurlconfigurator.configureRenritecImageUrl
import ru.renritec.multiplatform.shared.analytics.listtracker.attachRenritecAnalyticsListTracker
import ru.renritec.multiplatform.shared.analytics.listtracker.api.AnalyticsListSourceResolver
import ru.renritec.rutubecore.R
import ru.renritec.rutubecore.application.RtApp
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceHolder
import ru.renritec.rutubecore.ui.adapter.feed.container.ContainerView
import ru.renritec.rutubecore.ui.fragment.feed.IPresenterListProvider
import ru.renritec.rutubecore.utils.getInstanceState
import ru.renritec.rutubecore.utils.setInstanceState
import ru.renritec.rutubecore.utils.JUtils
import ru.renritec.rutubecore.utils.isTablet

class UserChannelContainerHolder(view: View) : BaseResourceHolder(view), ContainerView, IHandleConfigurationChanged,
    KoinComponent {

    private val analyticsManager: AnalyticsManager by inject()
    private val analyticsListSourceResolver by inject<AnalyticsListSourceResolver>()

    var isImageTitle = false
    val adapter = FloatingCountAdapter()
    private val viewPool by sharedViewPools()
    val recycler = view.findViewById<RecyclerView>(R.id.ccRecycler)
    /**
     * spanCount is a getter with no backing field, so it can be read here during construction even
     * though it is declared further down.
     */
    val gridlayoutManager = GridLayoutManager(view.context, spanCount, RecyclerView.VERTICAL, false)
    val title = view.findViewById<TextView>(R.id.ccTitle)
    val more = view.findViewById<TextView>(R.id.ccMore)
    val imageTitle = view.findViewById<ImageView>(R.id.imageTitle)
    val container = view.findViewById<ViewGroup>(R.id.background)
    /**
     * The image title, text title and "more" link all share this listener, which calls the
     * presenter's onClick with null.
     */
    private val mainOnClickListener: (View) -> Unit = {
        presenter?.onClick(null)
    }
    var resources: List<FeedItem> = emptyList()

    init {
        recycler.adapter = adapter
        recycler.setHasFixedSize(true)
        recycler.setRecycledViewPool(viewPool)
        recycler.layoutManager = gridlayoutManager
        recycler.isNestedScrollingEnabled = false
        recycler.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, position: Int, parent: RecyclerView) {
                // Only items with a layout rule get offsets; others keep an empty rect. Position 0
                // gets leftPadding on the left, the last position gets rightPadding on the right,
                // and every other side gets minSpaceDp, with null values becoming 0. For example,
                // with leftPadding 16 and minSpaceDp 8 in a three-item list, position 0 gets left
                // 16 and right 8, and position 1 gets 8 and 8. All values are dp converted to
                // pixels.
                val item: FeedItem? = adapter.getItemAt(position) as FeedItem?

                item?.cellStyle?.layoutRule?.let { layoutRule ->

                    val isFirst = position == 0
                    // First and last are judged over the whole adapter, not per grid row.
                    val isLast = position == adapter.itemCount - 1

                    val left = if (isFirst) layoutRule.leftPadding ?: 0 else layoutRule.minSpaceDp ?: 0
                    val right = if (isLast) layoutRule.rightPadding ?: 0 else layoutRule.minSpaceDp ?: 0

                    outRect.set(
                        JUtils.dpToPx(left),
                        JUtils.dpToPx(layoutRule.spaceTop),
                        JUtils.dpToPx(right),
                        JUtils.dpToPx(layoutRule.spaceLast)
                    )
                }
            }
        })
        imageTitle.setOnClickListener(mainOnClickListener)
        more.setOnClickListener(mainOnClickListener)
        title.setOnClickListener(mainOnClickListener)
    }

    override fun setBackgroundImage(imageUrl: String, isCardFilmsContainerFirstTab: Boolean) {
        val loader = SingletonImageLoader.get(container.context)
        loader.enqueue(
            ImageRequest.Builder(container.context)
                .data(if (imageUrl.isBlank()) null else configureRenritecImageUrl(imageUrl, RenritecImageSize.M))
                .target(ViewTarget(container))
                .build()
        )
        container.setUiModeBackground(isBlackDesign())

        // The bottom padding added here is reset by other shelves and by clearBackgroundImage.
        if (isCardFilmsContainerFirstTab) {
            // setPadding takes pixels, so this is 32 px, not dp.
            container.setPadding(0, 0, 0, 32)
        } else {
            container.setPadding(0, 0, 0, 0)
        }
    }

    override fun setTitleImage(imageUrl: String) {
        // The flag is set before setTitleVisibility so that call hides the text title and keeps
        // the logo.
        isImageTitle = true
        setTitleVisibility()
        val loader = SingletonImageLoader.get(imageTitle.context)
        loader.enqueue(
            ImageRequest.Builder(imageTitle.context)
                .data(if (imageUrl.isBlank()) null else configureRenritecImageUrl(imageUrl, RenritecImageSize.M))
                .target(ImageViewTarget(imageTitle))
                .build()
        )
        imageTitle.setUiModeBackground(isBlackDesign())
    }

    /**
     * Exposes the inner grid's layout manager state through the project's helpers, so a caller can
     * save and restore its scroll position.
     */
    override var layoutManagerState: Parcelable?
        get() = gridlayoutManager.getInstanceState()
        set(value) = gridlayoutManager.setInstanceState(value)

    override fun setItems(resources: List<FeedItem>, presenterPrivider: IPresenterListProvider) {
        // The list is kept on the holder and also handed to the adapter together with the
        // presenter provider.
        this.resources = resources
        adapter.setData(resources, presenterPrivider)
    }

    override fun setTitle(name: String?) {
        // Resetting the flag makes setTitleVisibility clear any earlier logo. The text is assigned
        // first, so the visibility check sees the new name.
        isImageTitle = false
        title.text = name
        setTitleVisibility()
    }

    override fun clearBackgroundImage(isCardFilmsContainerFirstTab: Boolean) {
        // The flag is ignored here, and padding is always reset to zero.
        container.background = null
        container.setPadding(0, 0, 0, 0)
    }

    override fun onDestroy() {
        // The adapter is told that its holders are detached before the base class tears down.
        adapter.onAllHoldersDetached()
        super.onDestroy()
    }

    /**
     * This and the other empty ContainerView members have no effect in this holder.
     */
    override fun setDisclaimerText() {}

    override fun setDisclaimerVisibility(visible: Boolean) {}

    /**
     * Unlike the private overload, this sets visibility directly and does not consult
     * isImageTitle.
     */
    override fun setTitleVisibility(visible: Boolean) {
        title.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setMoreVisibility(visible: Boolean) {
        more.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setImageHeight(height: Int) {}

    /**
     * The text title shows only when it has text and no image title is set. Whenever no image
     * title is set, the image is cleared, so no earlier shelf's logo stays.
     */
    private fun setTitleVisibility() {
        if (title.text.isNotEmpty() && !isImageTitle) {
            title.visibility = View.VISIBLE
        } else {
            title.visibility = View.GONE
        }
        if (!isImageTitle) {
            imageTitle.setImageBitmap(null)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // The span count is re-read for the new orientation and applied to the attached manager.
        gridlayoutManager.spanCount = spanCount
    }

    val spanCount: Int
        get() {
            // Reads the application context's configuration, not the holder view's. A tablet in
            // landscape gets 3 columns, a tablet in portrait gets 2, and anything else gets 1.
            return if (isTablet(RtApp.appContext)) {
                val isLandscape = RtApp.appContext.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
                if (isLandscape) 3 else 2
            } else {
                1
            }
        }

    override fun attachRecyclerListener(screenName: String) {
    }

    override fun setupClickListener(view: View) {
    }

    override fun onAttach() {
        super.onAttach()
        // Each missing piece (source, non-empty URL, listener map) ends the method without
        // tracking.
        val feedSource = presenter?.feedItem?.feedSource ?: return

        val url = feedSource.url?.takeIf { it.isNotEmpty() } ?: return
        val map = presenter?.parentPresenter?.inlineRecyclerScrollListeners ?: return
        val scrollListener = map[url]
        // трекер для этой ленты уже создан
        if (scrollListener != null) {
            // A tracker already stored for this URL is re-added, and the return keeps a second one
            // from being created.
            recycler.addOnScrollListener(scrollListener)
            return
        }

        // The position falls back to -1 when the presenter gives no index. A null result stores
        // nothing, so the next attach tries again.
        val listener = recycler.attachRenritecAnalyticsListTracker(
            feedUrl = url,
            siteUrl = feedSource.siteUrl,
            position = presenter?.getIndex() ?: -1,
            authorId = null,
            channelId = null,
            screenName = presenter?.parentPresenter?.parentScreenSlug,
            isListInlined = true,
            analyticsManager = analyticsManager,
            analyticsListSourceResolver = analyticsListSourceResolver,
            infoProvider = adapter,
            internalId = feedSource.id
        ) ?: return

        // Stored in the parent presenter's map so later attaches of the same feed reuse this
        // listener.
        map[url] = listener
    }

    override fun onDetach() {
        super.onDetach()
        val feedSource = presenter?.feedItem?.feedSource
        // Unlike onAttach, an empty URL is not filtered out here.
        val url = feedSource?.url ?: return
        val map = presenter?.parentPresenter?.inlineRecyclerScrollListeners ?: return
        val scrollListener = map[url]
        // трекер для этой ленты не создан
        if (scrollListener == null) {
            return
        }
        // The tracker is only removed from the recycler and stays in the map for the next
        // onAttach.
        recycler.removeOnScrollListener(scrollListener)
    }
}
