/*
 * Couples a recycled-view pool with a prefetcher: prefetched holders are timed and pooled, a pool
 * miss notifies the prefetcher, and clearing stops it. Both lateinit fields must be set before any
 * put, get or clear.
 */
package androidx.recyclerview.widget

class ViewPoolWithPrefetcher() : RecyclerView.RecycledViewPool() {
	lateinit var viewHoldersPrefetcher: ViewHoldersPrefetcher

	@JvmField
	var defaultMaxRecycledViews: Int = 0

	lateinit var recycledViewsBounds: MutableMap<Int, Int>

	override fun putRecycledView(scrap: RecyclerView.ViewHolder) {
		val viewType = scrap.itemViewType
		// A view type's capacity comes from defaultMaxRecycledViews on first put and is reapplied
		// on each put; e.g. default 5 caps a new type at 5.
		var currentBounds = recycledViewsBounds[viewType]
		if (currentBounds == null) {
			currentBounds = defaultMaxRecycledViews
			recycledViewsBounds[viewType] = currentBounds
		}
		setMaxRecycledViews(viewType, currentBounds)
		super.putRecycledView(scrap)
	}

	override fun getRecycledView(viewType: Int): RecyclerView.ViewHolder? {
		val scrap = super.getRecycledView(viewType)
		// The prefetcher is notified only when the pool had no holder, so the caller creates one
		// outside it.
		return if (scrap != null) {
			scrap
		} else {
			viewHoldersPrefetcher.onItemCreatedOutside(viewType)
			null
		}
	}

	override fun clear() {
		super.clear()
		viewHoldersPrefetcher.stop()
	}

	public fun putViewFromPrefetcher(
		scrap: RecyclerView.ViewHolder,
		creationTimeNanos: Long
	) {
		// Recording creation time before pooling lets the pool's create-time estimate include
		// prefetched holders.
		factorInCreateTime(
			scrap.itemViewType,
			creationTimeNanos
		)
		putRecycledView(scrap)
	}

	companion object
}
