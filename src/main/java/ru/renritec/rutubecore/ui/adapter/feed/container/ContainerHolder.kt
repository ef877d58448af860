/*
 * Binds one feed row that shows a titled horizontal shelf of feed items in a nested RecyclerView,
 * and acts as the ContainerView a presenter drives. The presenter pushes in the title or title
 * image, the background, items, disclaimer and scroll state. The nested list gets a shared
 * recycled view pool and an item decoration that spaces cells from each item's layout rule. Title,
 * title image and "more" all send clicks to presenter.onClick(null). On attach and detach it adds
 * and removes an analytics scroll listener that the parent presenter's map caches by feed URL, so
 * a reattached row reuses its tracker.
 */
package ru.renritec.rutubecore.ui.adapter.feed.container

import android.graphics.Rect
import android.os.Parcelable
import android.text.Spannable
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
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
import ru.renritec.multiplatform.shared.analytics.listtracker.api.AnalyticsListSourceResolver
import ru.renritec.multiplatform.shared.analytics.listtracker.attachRenritecAnalyticsListTracker
import ru.renritec.rutubecore.R
import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.ui.adapter.feed.FeedAdapter
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceHolder
import ru.renritec.rutubecore.ui.fragment.feed.IPresenterListProvider
import ru.renritec.rutubecore.ui.listeners.recycler.addCustomScrollListener
import ru.renritec.rutubecore.utils.JUtils
import ru.renritec.rutubecore.utils.getInstanceState
import ru.renritec.rutubecore.utils.setInstanceState

class ContainerHolder(view: View) :
    BaseResourceHolder(view), ContainerView, KoinComponent {

    /**
     * The pool comes from the sharedViewPools delegate and is set on the nested recycler in init,
     * so item views can be recycled across recyclers that use the same pool.
     */
    private val viewPool: RecyclerView.RecycledViewPool by sharedViewPools()
    private val recycler: RecyclerView = view.findViewById(R.id.ccRecycler)
    /**
     * Horizontal and not reversed. Its scroll state is read and restored through
     * layoutManagerState.
     */
    private val linearLayoutManager = LinearLayoutManager(
        view.context, RecyclerView.HORIZONTAL,
        false
    )
    private val title: TextView = view.findViewById(R.id.ccTitle)
    private val more: TextView = view.findViewById(R.id.ccMore)
    /**
     * Nullable because the layout may lack ccDisclaimer. Both disclaimer methods do nothing when
     * it is null.
     */
    private val disclaimer: TextView? = view.findViewById(R.id.ccDisclaimer)
    private val imageTitle: ImageView = view.findViewById(R.id.imageTitle)
    val container: ViewGroup = view.findViewById(R.id.background)
    private val adapter = FeedAdapter(null)
    /**
     * Written by setTitle and setTitleImage and read by the private setTitleVisibility to decide
     * which title form is active.
     */
    private var isImageTitle = false
    /**
     * The presenter is read at click time, so the click goes to whichever presenter is bound then.
     */
    private val mainOnClickListener: (View) -> Unit = { presenter?.onClick(null) }
    private val analyticsManager: AnalyticsManager by inject()
    private val analyticsListSourceResolver: AnalyticsListSourceResolver by inject()

    init {
        recycler.adapter = adapter
        recycler.setHasFixedSize(true)
        recycler.setRecycledViewPool(viewPool)
        // The inner horizontal list does not dispatch nested scrolling to the vertical parent.
        recycler.isNestedScrollingEnabled = false
        recycler.layoutManager = linearLayoutManager
        recycler.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                itemPosition: Int,
                parent: RecyclerView
            ) {
                // Items with no cellStyle layout rule get no offsets set here. Example with
                // minSpaceDp 8, leftPadding 16, rightPadding null, spaceTop 4 on three items: item
                // 0 gets 24dp left and 0 right, item 1 gets 8dp left, and item 2 gets 8dp left and
                // 8dp right. The last value falls back to minSpaceDp.
                val feedItem = adapter.getItemAt(itemPosition) as FeedItem?
                feedItem?.cellStyle?.layoutRule?.let { layoutRule ->
                    val lastItem = adapter.itemCount - 1

                    val startConstantPadding = if (itemPosition == 0) {
                        layoutRule.leftPadding ?: 0
                    } else {
                        0
                    }

                    // A single-item list is both first and last, so it gets both the left padding
                    // and the end space.
                    val endSpace = if (itemPosition == lastItem) {
                        layoutRule.rightPadding ?: layoutRule.minSpaceDp
                    } else {
                        0
                    }

                    // Offsets are in left, top, right, bottom order, so spaceLast becomes the
                    // bottom offset of every cell. Each dp value is converted to pixels.
                    outRect.set(
                        JUtils.dpToPx(
                            layoutRule.minSpaceDp + startConstantPadding
                        ),
                        JUtils.dpToPx(layoutRule.spaceTop),
                        JUtils.dpToPx(endSpace),
                        JUtils.dpToPx(layoutRule.spaceLast)
                    )
                }
            }
        })
        imageTitle.setOnClickListener(mainOnClickListener)
        more.setOnClickListener(mainOnClickListener)
        title.setOnClickListener(mainOnClickListener)
    }

    /**
     * Lets the caller save and restore the horizontal scroll position when this holder is rebound.
     */
    override var layoutManagerState: Parcelable?
        get() = linearLayoutManager.getInstanceState()
        set(value) {
            linearLayoutManager.setInstanceState(value)
        }

    override fun setupClickListener(view: View) {
    }

    override fun setBackgroundImage(imageUrl: String, isCardFilmsContainerFirstTab: Boolean) {
        container.setUiModeBackground(isBlackDesign())
        // A blank URL is sent as null data instead of going to configureRenritecImageUrl. Any
        // other URL is sized to M.
        val backgroundData = if (imageUrl.isBlank()) null else imageUrl.configureRenritecImageUrl(RenritecImageSize.M)
        SingletonImageLoader.get(container.context).enqueue(
            ImageRequest.Builder(container.context)
                .data(backgroundData)
                .target(ViewTarget(container))
                .build()
        )
        if (isCardFilmsContainerFirstTab) {
            // setPadding takes pixels, so this 32 is not scaled by density. Other shelves and
            // clearBackgroundImage reset it to 0.
            container.setPadding(0, 0, 0, 32)
        } else {
            container.setPadding(0, 0, 0, 0)
        }
    }

    /**
     * Intentionally empty; the height is not applied.
     */
    override fun setImageHeight(height: Int) {}

    override fun setItems(resources: List<FeedItem>, presenterPrivider: IPresenterListProvider) {
        adapter.setData(resources, presenterPrivider)
    }

    override fun setTitle(name: String?) {
        // Clearing the flag before the visibility update hides the image title and clears its
        // bitmap.
        isImageTitle = false
        title.text = name
        setTitleVisibility()
    }

    override fun setTitleImage(imageUrl: String) {
        // The flag is set first so setTitleVisibility hides the text title and leaves the image
        // view alone before the new image is requested.
        isImageTitle = true
        setTitleVisibility()
        imageTitle.setUiModeBackground(isBlackDesign())
        val titleData = if (imageUrl.isBlank()) null else imageUrl.configureRenritecImageUrl(RenritecImageSize.M)
        SingletonImageLoader.get(imageTitle.context).enqueue(
            ImageRequest.Builder(imageTitle.context)
                .data(titleData)
                .target(ImageViewTarget(imageTitle))
                .build()
        )
    }

    override fun clearBackgroundImage(isCardFilmsContainerFirstTab: Boolean) {
        // The parameter is not used. Padding always returns to 0, undoing the 32px that
        // setBackgroundImage may have set.
        container.background = null
        container.setPadding(0, 0, 0, 0)
    }

    override fun onDestroy() {
        // The inner adapter is told first that all of its holders are detached, then the base
        // teardown runs.
        adapter.onAllHoldersDetached()
        super.onDestroy()
    }


    override fun setTitleVisibility(visible: Boolean) {
        title.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setMoreVisibility(visible: Boolean) {
        // The title is clickable only while "more" is shown, even though its click listener stays
        // attached.
        title.isClickable = visible
        more.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun attachRecyclerListener(screenName: String) {
        // Only a ContainerPresenter supplies a scroll source. With any other presenter, no
        // listener is added.
        val presenter = presenter as? ContainerPresenter ?: return
        recycler.addCustomScrollListener(
            adapter,
            recycler.layoutManager,
            presenter.getScrollSource()
        )
    }

    /**
     * The text title shows only when it has text and no image title is active. Whenever no image
     * title is active, the image title's bitmap is cleared.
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

    override fun setDisclaimerVisibility(visible: Boolean) {
        disclaimer?.isVisible = visible
    }

    override fun setDisclaimerText() {
        // Returns early when the layout has no disclaimer view.
        val disclaimer = disclaimer ?: return
        val spanned = HtmlCompat.fromHtml(
            container.context.getString(R.string.yappy_disclaimer),
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        // The cast lets the parsed HTML's spans be swapped in place.
        val spannable = spanned as Spannable
        // Each URLSpan is replaced by one with the same url, range and flags that draws in
        // colorAccent without underline and keeps URLSpan's click handling.
        for (span in spannable.getSpans(0, spannable.length, URLSpan::class.java)) {
            val start = spannable.getSpanStart(span)
            val end = spannable.getSpanEnd(span)
            val flags = spannable.getSpanFlags(span)
            spannable.removeSpan(span)
            spannable.setSpan(
                object : URLSpan(span.url) {
                    override fun updateDrawState(tp: TextPaint) {
                        tp.color = container.context.resources.getColor(
                            ru.renritec.uikit.main.R.color.colorAccent,
                            null
                        )
                        tp.isUnderlineText = false
                    }
                },
                start, end, flags
            )
        }
        disclaimer.apply {
            // Without LinkMovementMethod the spans would draw but not react to taps.
            movementMethod = LinkMovementMethod.getInstance()
            text = spannable
        }
    }

    override fun onAttach() {
        super.onAttach()
        // This needs a feed source, a non-empty URL and the parent's listener map. Without any of
        // them, nothing is attached.
        val feedSource = presenter?.feedItem?.feedSource ?: return
        val newUrl = feedSource.url?.takeIf { it.isNotEmpty() } ?: return
        val inlineRecyclerScrollListeners = presenter?.parentPresenter
            ?.inlineRecyclerScrollListeners ?: return

        // The tracker already stored for this URL is re-added. Otherwise a new one is created and
        // stored. If attachRenritecAnalyticsListTracker returns null, nothing is stored. Position
        // falls back to -1 when the presenter is missing.
        inlineRecyclerScrollListeners[newUrl]?.let(recycler::addOnScrollListener)
            ?: let {
                inlineRecyclerScrollListeners[newUrl] = recycler.attachRenritecAnalyticsListTracker(
                    feedUrl = newUrl,
                    siteUrl = feedSource.siteUrl,
                    position = presenter?.getIndex() ?: -1,
                    authorId = null,
                    channelId = null,
                    screenName = presenter?.parentPresenter?.parentScreenSlug,
                    isListInlined = true,
                    analyticsManager = analyticsManager,
                    infoProvider = adapter,
                    analyticsListSourceResolver = analyticsListSourceResolver,
                    internalId = feedSource.id,
                ) ?: return@let
            }
    }

    override fun onDetach() {
        super.onDetach()
        val feedSource = presenter?.feedItem?.feedSource ?: return
        val newUrl = feedSource.url ?: return
        val inlineRecyclerScrollListeners = presenter?.parentPresenter
            ?.inlineRecyclerScrollListeners ?: return

        // The listener is removed from the recycler but kept in the map, so the next onAttach
        // re-adds the same instance.
        inlineRecyclerScrollListeners[newUrl]?.let(recycler::removeOnScrollListener)
    }
}
