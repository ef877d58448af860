package androidx.recyclerview.widget

import android.os.Handler
import android.os.Looper

/**
 * Creates view holders ahead of time on the main thread's idle turns and hands them to the pool,
 * one for each holder that was created outside it because the pool had none.
 */
class ViewHoldersPrefetcher(
	private val createViewHolder: (viewType: Int) -> RecyclerView.ViewHolder,
	private val putViewFromPrefetcher: (RecyclerView.ViewHolder, Long) -> Any?,
	private val handler: Handler = Handler(Looper.getMainLooper()),
) {
	fun onItemCreatedOutside(viewType: Int) {
		handler.post {
			val start = System.nanoTime()
			val holder = createViewHolder(viewType)
			putViewFromPrefetcher(holder, System.nanoTime() - start)
		}
	}

	fun stop() {
		handler.removeCallbacksAndMessages(null)
	}
}
