package ru.renritec.common.sharedviewpool.store

import androidx.recyclerview.widget.RecyclerView

/**
 * Recycled view pools shared by the lists of one screen host, by key.
 */
class ViewPoolStore {

    private val pools = HashMap<String?, RecyclerView.RecycledViewPool>()

    fun get(key: String?): RecyclerView.RecycledViewPool? = pools[key]

    fun put(key: String?, pool: RecyclerView.RecycledViewPool) {
        pools[key] = pool
    }
}

/**
 * A context (an activity) that keeps a [ViewPoolStore] for the lists shown in it.
 */
interface ViewPoolStoreOwner {
    val viewPoolStore: ViewPoolStore
}
