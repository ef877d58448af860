package androidx.recyclerview.widget

import android.app.Application
import android.os.Looper
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A list that finds no holder of a type in the pool creates one itself; the prefetcher then puts one of that type in the pool. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ViewPoolWithPrefetcherTest {
    @Test
    fun aMissIsFollowedByAPrefetchedHolder() {
        val pool = ViewPoolWithPrefetcher()
        pool.recycledViewsBounds = mutableMapOf()
        pool.defaultMaxRecycledViews = 5
        pool.viewHoldersPrefetcher = ViewHoldersPrefetcher(
            { type -> object : RecyclerView.ViewHolder(View(RuntimeEnvironment.getApplication())) {}.apply { mItemViewType = type } },
            pool::putViewFromPrefetcher,
        )
        assertEquals(null, pool.getRecycledView(7))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, pool.getRecycledViewCount(7))
    }
}
