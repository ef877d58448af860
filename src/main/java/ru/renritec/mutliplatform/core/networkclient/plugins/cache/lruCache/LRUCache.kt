package ru.renritec.mutliplatform.core.networkclient.plugins.cache.lruCache

/**
 * Keeps at most [maxSize] entries, dropping the least recently used one.
 */
class LRUCache<K, V>(
    private val maxSize: Int,
) : LinkedHashMap<K, V>(maxSize, 0.75f, true) {

    override fun removeEldestEntry(eldest: MutableMap.MutableEntry<K, V>?): Boolean = size > maxSize
}
