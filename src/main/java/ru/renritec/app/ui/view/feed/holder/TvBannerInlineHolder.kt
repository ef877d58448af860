/*
 * Binds an inline banner carousel to a feed item and keeps its title, age label, page dots, left
 * arrow and play button in step with the banner that is focused or scrolled to. setItem submits
 * the inner items plus a second copy of the first one at the end, and the scroll listener jumps
 * back to position 0 when that tail is reached, so the carousel wraps around. onAttach registers a
 * scroll listener, a global focus listener and an Rx chain that switches autoScrollSubject to a
 * ten-second interval while scrolling is idle; onDetach removes the listeners and disposes the
 * chain. Focus moves made by auto-advance set autoScrolled, so only user moves send next/previous
 * analytics events.
 */
package ru.renritec.app.ui.view.feed.holder

import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

import java.util.concurrent.TimeUnit

import me.relex.circleindicator.CircleIndicator2

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import ru.renritec.analytics.core.manager.AnalyticsManager
import ru.renritec.analytics.old.core.model.actions.AnalyticsActions
import ru.renritec.app.R
import ru.renritec.app.ui.view.TvBannerView
import ru.renritec.app.ui.view.feed.AnalyticsScrollListenersHolder
import ru.renritec.app.ui.view.feed.FeedTvBannerInlineView
import ru.renritec.multiplatform.core.analytics.screentracker.AnalyticsScreenHolder
import ru.renritec.multiplatform.shared.analytics.listtracker.attachRenritecAnalyticsListTracker
import ru.renritec.multiplatform.shared.analytics.listtracker.api.AnalyticsListSourceResolver
import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.model.feeditems.InlineFeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceHolder
import ru.renritec.rutubecore.ui.adapter.feed.tv.tvbanner.TvBannerInlineCellView
import ru.renritec.uikit.tv.views.TvButton

class TvBannerInlineHolder(view: View) : BaseResourceHolder(view),
    TvBannerInlineCellView, KoinComponent {

    companion object {
        const val TAG = "TvBannerInlineHolder"
        /**
         * setTitle appends the rating text after a separator, so "16+" becomes " | 16+".
         */
        const val AGE_LABEL_PLACEHOLDER = " | %s"
        /**
         * Milliseconds between auto-advance steps, emitted by the interval in
         * createAutoscrollDisposable.
         */
        const val BANNER_FLIP_INTERVAL = 10000L
    }

    private val ageLabel: TextView by lazy { itemView.findViewById(R.id.ageLabel) }
    private val feedTitle: TextView by lazy { itemView.findViewById(R.id.feedTitle) }
    private val feedPlayButton: TvButton by lazy { itemView.findViewById(R.id.feedPlayButton) }
    private val feedArrowLeft: View by lazy { itemView.findViewById(R.id.feedArrowLeft) }
    private val feedBannerView: FeedTvBannerInlineView by lazy { itemView.findViewById(R.id.feedBannerView) }
    private val feedIndicators: CircleIndicator2 by lazy { itemView.findViewById(R.id.feedIndicators) }
    private val analyticsManager: AnalyticsManager by inject()
    private val analyticsListSourceResolver: AnalyticsListSourceResolver by inject()
    private val analyticsScreenHolder: AnalyticsScreenHolder by inject()
    private val analyticsListenersHolder: AnalyticsScrollListenersHolder by inject()

    /**
     * Evaluated on every access rather than cached: it prefers the parent view's observer and
     * falls back to the item view's own when there is no View parent.
     */
    private val itemViewTreeObserver: ViewTreeObserver
        get() = (itemView.parent as? View)?.viewTreeObserver ?: itemView.viewTreeObserver

    /**
     * Starts as true so the timer runs as soon as the chain is subscribed; later values come only
     * from autoScroll.
     */
    private val autoScrollSubject: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(true)
    private var autoScrollDisposable: CompositeDisposable? = null
    /**
     * Set by an auto-advance tick just before it moves focus, and reset by focusListener so that
     * programmatic move is not reported as a click.
     */
    private var autoScrolled = false
    private val bannerScrollListener = createBannerScrollListener()

    private val focusListener = ViewTreeObserver.OnGlobalFocusChangeListener { oldFocus, newFocus ->
        if (feedPlayButton.isSelected && newFocus !is TvBannerView) {
            setBannerFocusedState(false)
        }
        if (newFocus is TvBannerView) {
            setBannerFocusedState(true)
            setTitle(newFocus)
        }
        // A move between two banners: if auto-advance caused it, only the flag is cleared;
        // otherwise it is reported as a user next/previous click.
        if (oldFocus is TvBannerView && newFocus is TvBannerView) {
            if (autoScrolled) {
                autoScrolled = false
            } else {
                sendBannerClickEvent(oldFocus, newFocus)
            }
        }
    }

    override fun onAttach() {
        super.onAttach()
        feedBannerView.addOnScrollListener(bannerScrollListener)
        itemViewTreeObserver.addOnGlobalFocusChangeListener(focusListener)

        // A new composite on each attach, because onDetach disposed the previous one and a
        // disposed CompositeDisposable disposes anything added to it.
        autoScrollDisposable = CompositeDisposable().also {
            it.add(createAutoscrollDisposable())
        }
        // Pushes true again so a reattached holder restarts the interval even if the subject last
        // held false.
        autoScroll(true)

        // Analytics tracking below needs a feed source with a non-empty URL; without one, only the
        // autoscroll setup above takes effect.
        val feedItem = presenter?.feedItem ?: return
        val feedSource = feedItem.feedSource ?: return
        val feedUrl = feedSource.url?.takeIf { it.isNotEmpty() } ?: return

        // A tracker listener already made for this URL in the shared holder is reused instead of
        // attaching a new tracker.
        val listener = analyticsListenersHolder.scrollListeners[feedUrl]
        if (listener != null) {
            feedBannerView.addOnScrollListener(listener)
            return
        }
        val siteUrl = feedSource.siteUrl
        val index = presenter?.getIndex() ?: -1
        feedBannerView.attachRenritecAnalyticsListTracker(
            feedUrl = feedUrl,
            siteUrl = siteUrl,
            position = index,
            authorId = null,
            channelId = null,
            screenName = analyticsScreenHolder.currentScreenName,
            true,
            infoProvider = feedBannerView.analyticsListItemInfoProvider,
            analyticsManager = analyticsManager,
            analyticsListSourceResolver = analyticsListSourceResolver,
            internalId = feedSource.id,
        )?.also {
            // Cached so a later attach for the same URL takes the reuse branch above.
            analyticsListenersHolder.scrollListeners[feedUrl] = it
        }
    }

    override fun onDetach() {
        super.onDetach()
        itemViewTreeObserver.removeOnGlobalFocusChangeListener(focusListener)
        feedBannerView.removeOnScrollListener(bannerScrollListener)
        // Stops the auto-advance chain; the next onAttach builds a new one.
        autoScrollDisposable?.dispose()
        val feedItem = presenter?.feedItem ?: return
        val feedSource = feedItem.feedSource ?: return
        val feedUrl = feedSource.url ?: return
        analyticsListenersHolder.scrollListeners[feedUrl]?.let {
            feedBannerView.removeOnScrollListener(it)
        }
    }

    /**
     * Runs when the scroll reaches the trailing copy of the first banner, jumping back to the real
     * first banner; if a banner holds focus, focus is moved to position 0 too.
     */
    private fun scrollToFirstBanner() {
        feedBannerView.scrollToPosition(0)

        // попытаемся отдать фокус первому баннеру, если мы за его пределами
        if (feedBannerView.findFocus() is TvBannerView) {
            // Posted with zero delay so the request runs after the jump has been processed; any
            // exception it throws is swallowed.
            feedBannerView.postDelayed({
                try {
                    feedBannerView.findViewHolderForAdapterPosition(0)?.itemView?.requestFocus()
                } catch (e: Exception) {
                }
            }, 0L)
        }
    }

    private fun autoScroll(isEnabled: Boolean) {
        autoScrollSubject.onNext(isEnabled)
    }

    private fun createBannerScrollListener() = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
            val position = layoutManager.findFirstVisibleItemPosition()
            val itemCount = layoutManager.itemCount

            // Maps the first visible position onto three dots: with 6 items (5 banners plus the
            // tail copy), 0 gives dot 0, 1 to 3 give dot 1, 4 gives dot 2, and 5, the tail, wraps
            // to the start and shows dot 0.
            val boundedPosition = when {
                position <= 0 -> 0
                position < itemCount - 2 -> 1
                position == itemCount - 2 -> 2
                else -> {
                    scrollToFirstBanner()
                    0
                }
            }

            feedIndicators.animatePageSelected(boundedPosition)
            // The left arrow is shown only away from the first dot.
            feedArrowLeft.visibility = if (boundedPosition > 0) View.VISIBLE else View.GONE
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Dragging or settling sends false, which cancels the interval; returning to idle
            // sends true, so the ten seconds count from the last scroll.
            autoScroll(newState == RecyclerView.SCROLL_STATE_IDLE)
        }

    }

    /**
     * switchMap drops the previous interval on each new value, so every true restarts the
     * countdown and every false stops it; ticks are handled on the main thread.
     */
    private fun createAutoscrollDisposable(): Disposable {
        return autoScrollSubject
            .switchMap { isEnabled ->
                if (isEnabled) {
                    Observable.interval(BANNER_FLIP_INTERVAL, TimeUnit.MILLISECONDS).map { true }
                } else {
                    Observable.empty()
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // With a banner focused, a tick moves focus to its right-hand neighbour;
                    // otherwise it scrolls to the next position and takes the title from that
                    // item.
                    val currentBanner = feedBannerView.findFocus()
                    if (currentBanner is TvBannerView) {
                        val nextFocusBanner = feedBannerView.focusSearch(currentBanner, View.FOCUS_RIGHT)
                        autoScrolled = nextFocusBanner is TvBannerView
                        // The flag is cleared again if the focus request failed, so the next user
                        // move still counts as a click.
                        if (nextFocusBanner?.requestFocus(View.FOCUS_RIGHT) != true) autoScrolled = false
                    } else {
                        val nextBannerPosition = feedBannerView.currentPosition + 1
                        feedBannerView.smoothScrollToPosition(nextBannerPosition)
                        (feedBannerView.adapter.getItem(nextBannerPosition) as? DefaultFeedItem)?.let {
                            setTitle(it)
                        }
                    }
                },
                {
                    // autoscroll errors are ignored
                }
            )
    }

    private fun setBannerFocusedState(isFocused: Boolean) {
        // 0 removes the start drawable.
        val icon = if (isFocused) R.drawable.ic_play_banner else 0
        feedPlayButton.apply {
            setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0)
            isSelected = isFocused
        }
        feedTitle.isSelected = isFocused
        ageLabel.isSelected = isFocused
    }


    override fun setItem(feedItem: InlineFeedItem) {
        (feedItem.innerFeedItems.firstOrNull() as? DefaultFeedItem)?.also {
            feedIndicators.createIndicators(3, 0)
            val topSkeletonItem = it
            feedBannerView.run {
                submitList(feedItem.innerFeedItems + topSkeletonItem)
                scrollToPosition(0)
            }
            setTitle(it)
        }
    }

    private fun setTitle(currentChild: View) {
        // Resolves the focused banner view to its item; if it is not a DefaultFeedItem, the title
        // is left unchanged.
        val position = feedBannerView.getChildAdapterPosition(currentChild)
        val item = feedBannerView.adapter.getItem(position) as? DefaultFeedItem ?: return
        setTitle(item)
    }

    private fun setTitle(item: DefaultFeedItem) {
        feedTitle.text = item.resource.title
        val ageLabelText = item.resource.pgRatingLabelText

        // Cleared when there is no rating text, so a recycled holder does not keep the previous
        // item's label.
        ageLabel.text =
            if (ageLabelText != null) {
                AGE_LABEL_PLACEHOLDER.format(ageLabelText)
            } else {
                ""
            }
    }

    /**
     * The event carries the position focus left; moving to a higher position is CLICK_NEXT, any
     * other move is CLICK_PREVIOUS.
     */
    private fun sendBannerClickEvent(oldBanner: TvBannerView, newBanner: TvBannerView) {
        val oldPosition =
            (feedBannerView.layoutManager as LinearLayoutManager).getPosition(oldBanner)
        val newPosition = (feedBannerView.layoutManager as LinearLayoutManager).getPosition(
            newBanner
        )
        feedBannerView.sendAnalyticsEvent(
            position = oldPosition,
            action = if (oldPosition < newPosition) {
                AnalyticsActions.CLICK_NEXT
            } else {
                AnalyticsActions.CLICK_PREVIOUS
            }
        )
    }
}
