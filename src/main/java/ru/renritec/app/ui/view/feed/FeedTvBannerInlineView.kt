/*
 * Shows a horizontal, snapping strip of banners placed as one row inside an outer RecyclerView
 * feed, and passes banner clicks and analytics up to that outer list. The outer list is found by
 * walking up the view parents. It is used only if it implements the click or analytics listener
 * interface. When a banner gains focus, the snap helper centers it and a SHOW event is sent.
 * focusSearch and requestFocus switch descendant focusability so the strip is left cleanly and
 * re-entered at its first visible banner.
 */
package ru.renritec.app.ui.view.feed

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.FocusFixedLinearLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.renritec.analytics.old.core.model.actions.AnalyticsActions
import ru.renritec.analytics.old.core.model.keys.AnalyticsKeys
import ru.renritec.app.manager.analytics.AnalyticsListener
import ru.renritec.app.manager.analytics.models.TvAnalyticsEventsEnum
import ru.renritec.app.ui.view.BannerCenterSnapHelper
import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.model.feeditems.FeedItem

/**
 * использовать ТОЛЬКО для баннеров!!
 */
class FeedTvBannerInlineView @JvmOverloads constructor(
	context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FeedView(context, attrs, defStyleAttr) {

	/**
	 * Bound to this view; scrollToPosAndFocus hands all focus scrolling to it.
	 */
	private val centerSnapHelper = BannerCenterSnapHelper(this)

	init {
		layoutManager = FocusFixedLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
		footerAdapter.addScrollListener(this)
		setHasFixedSize(true)
	}

	override fun onLoadMore() {
		//баннеры не прогружаем
	}

	override fun scrollToPosAndFocus(view: View?) {
		centerSnapHelper.tryScrollRecyclerToFocus(view)
	}

	override fun onItemClicked(position: Int) {
		// vh is this strip's row in the outer list, its parent that list; vhPosition falls back to
		// 0 when no row is found.
		val vh = findVh(this)
		val feedView = vh?.parent as? RecyclerView
		val vhPosition = vh?.let { feedView?.getChildLayoutPosition(it) } ?: 0

		(feedView as? FeedView.FeedItemClickListener)?.onItemClicked(items[position], items, position, vhPosition)
		(feedView as? AnalyticsListener)?.let {
			sendAnalyticsEvent(position, AnalyticsActions.CLICK)
		}
	}

	fun submitList(items: List<FeedItem>) {
		setData(items)
	}

	/**
	 * LinearLayoutManager gives NO_POSITION (-1) when nothing is visible, so requestFocus then
	 * returns false.
	 */
	val currentPosition: Int
		get() = (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

	/**
	 * Returns the nearest view, starting at v itself, whose direct parent is a RecyclerView, or
	 * null once a parent is not a View.
	 */
	private fun findVh(v: View): View? {
		return when (v.parent) {
			is RecyclerView -> v
			else -> (v.parent as? View)?.let { return findVh(it) }
		}
	}

	override fun onFeedFocusChange(
		oldFocus: View?, newFocus: View?, newFocusedVhIndex: Int?, shouldSnap: Boolean
	) {
		oldFocus?.apply { toString().substringAfterLast(" ") }
		newFocus?.apply { toString().substringAfterLast(" ") }

		// Only direct children of this strip snap and log SHOW; the visibility check skips events
		// while the window is hidden.
		if (newFocus?.parent == this) {
			scrollToPosAndFocus(newFocus)

			val pos = (layoutManager as LinearLayoutManager).getPosition(newFocus)
			if (windowVisibility == VISIBLE) {
				sendAnalyticsEvent(pos, AnalyticsActions.SHOW)
			}
		}
	}

	override fun focusSearch(focused: View, direction: Int): View? {
		// Holding focus on left or right during a scroll stops repeated key presses from skipping
		// banners mid-snap.
		if (preventNextFocusSearch(direction)) return focused

		val superFound = super.focusSearch(focused, direction)

		if (superFound != null) {
			// A result outside this list's items means focus is leaving the strip, so descendants
			// are blocked until requestFocus re-enables them.
			val isLikeSnapped = findContainingItemView(superFound) != null
			if (!isLikeSnapped) descendantFocusability = FOCUS_BLOCK_DESCENDANTS
		}


		return superFound
	}




	private fun preventNextFocusSearch(direction: Int): Boolean {
		return scrollState != SCROLL_STATE_IDLE && (direction == FOCUS_LEFT || direction == FOCUS_RIGHT)
	}

	override fun requestFocus(direction: Int, previouslyFocusedRect: Rect?): Boolean {

		descendantFocusability = FOCUS_AFTER_DESCENDANTS
		// Focus always goes to the first visible banner, not to the one focused last.
		return findViewHolderForAdapterPosition(this.currentPosition)?.itemView?.requestFocus() ?: false
	}

	fun sendAnalyticsEvent(position: Int, action: AnalyticsActions) {
		val vh = findVh(this)
		val feedView = vh?.parent as? RecyclerView
		// Items that are not DefaultFeedItem are still logged, with null id and name.
		val item = items[position] as? DefaultFeedItem
		(feedView as? AnalyticsListener)?.sendAnalyticsEvent(
			TvAnalyticsEventsEnum.BANNER_MAIN,
			mapOf(
				AnalyticsKeys.ACTION to action,
				AnalyticsKeys.BANNER_POSITION to position,
				AnalyticsKeys.BANNER_ID to item?.resource?.id,
				AnalyticsKeys.BANNER_NAME to item?.resource?.videoTitle,
			)
		)
	}
}
