/*
 * Bound two-argument function reference to ViewPoolWithPrefetcher.putViewFromPrefetcher; invoke
 * casts the stored receiver back to the pool and forwards the holder and creation time.
 */
package androidx.recyclerview.widget

import kotlin.jvm.internal.FunctionReferenceImpl

private class PutViewFromPrefetcherFunction(receiver: Any?) : FunctionReferenceImpl(
	2,
	receiver,
	ViewPoolWithPrefetcher::class.java,
	"putViewFromPrefetcher",
	"putViewFromPrefetcher(Landroidx/recyclerview/widget/RecyclerView\$ViewHolder;J)V",
	0
),
	Function2<RecyclerView.ViewHolder, Long, Any?> {
	override fun invoke(scrap: RecyclerView.ViewHolder, creationTimeNanos: Long) {
		(receiver as ViewPoolWithPrefetcher).putViewFromPrefetcher(scrap, creationTimeNanos)
	}
}
