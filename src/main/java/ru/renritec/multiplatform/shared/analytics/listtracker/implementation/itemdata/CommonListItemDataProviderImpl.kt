package ru.renritec.multiplatform.shared.analytics.listtracker.implementation.itemdata

import co.touchlab.stately.concurrency.value
import java.util.concurrent.atomic.AtomicReference
import ru.renritec.multiplatform.shared.analytics.listtracker.api.AnalyticsListItemInfoProvider

/**
 * Провайдер для простых лент
 */
internal class CommonListItemDataProviderImpl(
    private val infoProvider: AnalyticsListItemInfoProvider,
) : ListItemDataProvider {

    private val cachedScrollPosition: AtomicReference<ScrollPosition> = AtomicReference(
        ScrollPosition.Initial
    )

    override fun invoke(originalPosition: Int): AnalyticsListItemDataHolder? {
        // Initial is seen only on the first call or after a clear. A start above 0 seeds the count
        // of trackable items before it, so numbering continues instead of restarting at 1. For
        // example, starting at 5 with three trackable items in 0..4 gives position 4.
        if (cachedScrollPosition.value is ScrollPosition.Initial && originalPosition > 0) {
            // применяется только когда список проинициализирован стартовым значением больше 0
            // в этом случае считаем трекабельные элементы, предшествующие стартовой позиции
            val calculatedOriginalPosition = findTrackablePositionCount(originalPosition)

            cachedScrollPosition.update { ScrollPosition.Trackable(originalPosition, calculatedOriginalPosition) }

        } else if (originalPosition <= cachedScrollPosition.value.lastOriginalPosition) {
            // при скролле назад по списку элемент не трекаем
            return null
        }

        val resId = infoProvider.getIdByPosition(originalPosition)
        if (resId == null) {
            // The count is dropped here, so the next item recounts the trackable items before it.
            cachedScrollPosition.update { ScrollPosition.UnTrackable(originalPosition) }
            return null
        }

        // Must run before the update below, because it reads the previous state. For example, with
        // item 1 untrackable, 0 gives 1, 1 gives null, and 2 gives a count of 1 plus 1, so 2.
        val calculatedTrackablePosition = getPositionToTrack(originalPosition)
        cachedScrollPosition.update { ScrollPosition.Trackable(originalPosition, calculatedTrackablePosition) }

        return AnalyticsListItemDataHolder(
            trackablePosition = calculatedTrackablePosition,
            resId = resId,
            originType = infoProvider.getOriginTypeByPosition(originalPosition),
            streamType = infoProvider.getStreamTypeByPosition(originalPosition),
            isAudio = infoProvider.getIsAudioTypeByPosition(originalPosition),
            isLiveStream = infoProvider.getIsLiveStreamTypeByPosition(originalPosition),
            itemSourceUrl = infoProvider.getItemSourceUrlByPosition(originalPosition),
            subCategoryId = infoProvider.getSubCategoryIdByPosition(originalPosition),
        )
    }

    /**
     * Возвращает индекс элемента, скорректированный на количество уже увиденных ранее и трекабельных
     */
    private fun getPositionToTrack(originalPosition: Int): Int {
        val cachedScrollPositionValue = cachedScrollPosition.value
        return when (cachedScrollPositionValue) {
            is ScrollPosition.Initial -> 0 // ничего раньше не было
            is ScrollPosition.Trackable -> {
                // количество уже увиденных трекабельных - 1 = индекс (последнего увиденного элемента)
                cachedScrollPositionValue.trackablePosition
            }

            is ScrollPosition.UnTrackable -> {
                // если предыдущие элементы не трекались (может быть первый элемент скрыт из-за смещения)
                // считаем трекабельные элементы, предшествующие текущей позиции
                findTrackablePositionCount(originalPosition)
            }
        } + 1 // к кол-ву уже увиденных + текущий элемент
    }

    private fun findTrackablePositionCount(lastOriginalPosition: Int): Int {
        var calculatedOriginalPosition = 0
        // Cost grows linearly with the position. It runs only when seeding or after an untrackable
        // item.
        for (i in 0 until lastOriginalPosition.coerceAtLeast(minimumValue = 0)) {
            if (infoProvider.getIsTrackableItem(position = i)) {
                calculatedOriginalPosition++
            }
        }
        return calculatedOriginalPosition
    }

    override fun clearCachedScrollPosition() {
        cachedScrollPosition.update { ScrollPosition.Initial }
    }

    /**
     * Атомарно обновляет значение через compareAndSet
     */
    private fun <T> AtomicReference<T>.update(block: (T) -> T) {
        // Under contention the block may run more than once, so it must have no side effects.
        do {
            val current = value
        } while (!compareAndSet(current, block(current)))
    }
}
