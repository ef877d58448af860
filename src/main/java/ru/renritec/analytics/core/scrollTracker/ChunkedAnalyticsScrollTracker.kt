/*
 * Reports list items the first time they appear after scrolling stops, sending them in chunks.
 * setItems supplies the list, and trackScroll turns indexes past a high-water mark into entities
 * via createTrackEntity and passes them to trackScrollChunk. reset clears both the list and the
 * mark, so items can be reported again.
 */
package ru.renritec.analytics.core.scrollTracker

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import ru.renritec.multiplatform.core.utils.coroutines.forEachAsync

/**
 * @param chunkedSize размер возвращаемых чанков
 */
abstract class ChunkedAnalyticsScrollTracker<T : Any, R : Any>(
    private val chunkedSize: Int = 10
) : AnalyticsScrollTracker<T> {

    /**
     * Highest index already reported; -1 means none, so index 0 counts as new.
     */
    private val lastShowedIndex = AtomicInteger(-1)
    private val items = MutableStateFlow<PersistentList<T>>(persistentListOf())

    override suspend fun trackScroll(firstVisibleIndex: Int?, lastVisibleIndex: Int?, isScrolling: Boolean) {
        withContext(Dispatchers.Default) {
            // Mid-scroll or unknown ranges are ignored and leave the mark unchanged.
            if (isScrolling ||
                firstVisibleIndex == null || lastVisibleIndex == null
            ) {
                return@withContext
            }

            // Only indexes past the mark count: with mark 4 and visible 2..7, indexes 5, 6 and 7
            // are taken.
            val indexesToShow = (firstVisibleIndex..lastVisibleIndex).filter { it > lastShowedIndex.get() }
            // The mark advances even when an index has no item yet or yields a null entity, so
            // that index is not retried.
            indexesToShow.lastOrNull()?.let { lastShowedIndex.set(it) }

            val itemsToShow = indexesToShow.mapNotNull { index ->
                items.value.getOrNull(index)?.let { trackScrollItem ->
                    createTrackEntity(trackScrollItem, index)
                }
            }

            // With chunk size 10, 23 entities go out as chunks of 10, 10 and 3.
            itemsToShow.chunked(chunkedSize).forEachAsync { trackScrollChunk(it) }
        }
    }

    /**
     * Создает сущность для отслеживания элемента; при null элемент пропускается
     */
    abstract suspend fun createTrackEntity(item: T, index: Int): R?

    /**
     * Отправляет чанк собранных сущностей
     */
    abstract suspend fun trackScrollChunk(items: List<R>)

    override fun setItems(items: ImmutableList<out T>) {
        this.items.update {
            items.toPersistentList()
        }
    }

    override fun reset() {
        lastShowedIndex.set(-1)
        items.update { persistentListOf() }
    }
}
