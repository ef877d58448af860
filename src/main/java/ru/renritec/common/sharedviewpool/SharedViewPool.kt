/*
 * Lets view holders share RecycledViewPool instances kept in a store owned by their context and
 * keyed by an optional string. The first request for a key creates and stores a pool, and later
 * requests reuse it.
 */
package ru.renritec.common.sharedviewpool

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import ru.renritec.common.sharedviewpool.store.ViewPoolStoreOwner

fun RecyclerView.ViewHolder.sharedViewPools(
    viewPoolKey: String? = null
): Lazy<RecyclerView.RecycledViewPool> {
    // The store lookup waits until the pool is first read.
    return lazy(mode = LazyThreadSafetyMode.NONE) {
        itemView.context.requireViewPoolStoreOwner()
            .getOrCreate(viewPoolKey)
    }
}

fun Context.requireViewPoolStoreOwner(): ViewPoolStoreOwner {
    return this as? ViewPoolStoreOwner
        ?: error("$this not implementing ViewPoolStoreOwner")
}

private fun ViewPoolStoreOwner.getOrCreate(key: String?): RecyclerView.RecycledViewPool {
    return viewPoolStore.get(key)
        ?: RecyclerView.RecycledViewPool().also { recycledViewPool ->
            viewPoolStore.put(key, recycledViewPool)
        }
}
