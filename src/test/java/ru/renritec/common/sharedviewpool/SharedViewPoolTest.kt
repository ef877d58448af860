/*
 * Builds holders over plain views whose context is either a Host with its own ViewPoolStore or the
 * bare application. The test then compares the pools that sharedViewPools hands out.
 */
package ru.renritec.common.sharedviewpool

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.renritec.common.sharedviewpool.store.ViewPoolStore
import ru.renritec.common.sharedviewpool.store.ViewPoolStoreOwner

/** Lists' holders take their pool from the screen host that owns the store: one pool a key and host; a host that keeps none is an error. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SharedViewPoolTest {
    /**
     * A context that is also the store owner, as a screen host would be. Each Host carries its own
     * store.
     */
    private class Host(base: Context) : ContextWrapper(base), ViewPoolStoreOwner {
        override val viewPoolStore = ViewPoolStore()
    }

    private class Holder(context: Context, key: String?) : RecyclerView.ViewHolder(View(context)) {
        val pool by sharedViewPools(key)
    }

    @Test
    fun holdersOfOneHostShareOnePoolAKey() {
        val app = RuntimeEnvironment.getApplication()
        val host = Host(app)
        // Two null-key holders on one host get the same pool.
        assertSame(Holder(host, null).pool, Holder(host, null).pool)
        assertNotSame(Holder(host, null).pool, Holder(host, "shorts").pool)
        assertNotSame(Holder(host, null).pool, Holder(Host(app), null).pool)
        // The bare application owns no store, so reading the pool must throw
        // IllegalStateException.
        assertThrows(IllegalStateException::class.java) { Holder(app, null).pool }
    }
}
