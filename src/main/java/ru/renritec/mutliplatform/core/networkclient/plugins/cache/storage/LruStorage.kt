/*
 * Backs Ktor's HTTP response cache with an LRUCache sized by maxSize that maps each URL to a
 * concurrent set of cached responses, filtered by vary keys on lookup.
 */
package ru.renritec.mutliplatform.core.networkclient.plugins.cache.storage

import io.ktor.client.plugins.cache.storage.CacheStorage
import io.ktor.client.plugins.cache.storage.CachedResponseData
import io.ktor.http.Url
import io.ktor.util.collections.ConcurrentSet

import ru.renritec.mutliplatform.core.networkclient.plugins.cache.lruCache.LRUCache

class LruStorage(
    maxSize: Int,
) : CacheStorage {
    private val store = LRUCache<Url, MutableSet<CachedResponseData>>(maxSize)
    override suspend fun findAll(url: Url): Set<CachedResponseData> {
        return store[url] ?: emptySet()
    }
    override suspend fun find(url: Url, varyKeys: Map<String, String>): CachedResponseData? {
        // Null when the URL is absent or no entry's varyKeys equals the requested map.
        return store[url]?.find { it.varyKeys == varyKeys }
    }
    override suspend fun store(url: Url, data: CachedResponseData) {
        val caches = store.computeIfAbsent(url) { ConcurrentSet() }
        // Replace an already stored equal entry with the new data
        if (!caches.add(data)) {
            // Set add keeps the existing equal element, so removing first makes the new data the
            // stored one.
            caches.remove(data)
            caches.add(data)
        }
    }
    fun removeAll() {
        store.clear()
    }
}
