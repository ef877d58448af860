package ru.renritec.multiplatform.shared.analytics.listtracker.implementation.itemdata

import co.touchlab.stately.concurrency.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import ru.renritec.multiplatform.shared.analytics.listtracker.api.AnalyticsListItemInfoProvider

/**
 * Провайдер для экрана поиска (во вкладке видео)
 * трекабельные = элементы блока авторов + элементы видео после него
 */
internal class SearchListItemDataProviderImpl(
    private val infoProvider: AnalyticsListItemInfoProvider,
) : ListItemDataProvider {

    private val isReachedVideoBlock: AtomicBoolean = AtomicBoolean(false)
    private val cachedAuthorsOriginalPosition: AtomicInteger = AtomicInteger(-1)
    /**
     * Both start at -1 so that index 0 counts as new. With no authors seen, video index 0 gives 0
     * - (-1) = 1.
     */
    private val cachedOriginalPosition: AtomicInteger = AtomicInteger(-1)

    override fun invoke(originalPosition: Int): AnalyticsListItemDataHolder? {
        // A missing id returns before calculatePosition, so the last position is not advanced and
        // the item may be checked again later.
        val resId = infoProvider.getIdByPosition(originalPosition) ?: return null

        val calculatedTrackablePosition = calculatePosition(originalPosition) ?: return null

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
     * Вычисляет трекабельную позицию; при скролле назад возвращает null
     */
    private fun calculatePosition(originalPosition: Int): Int? {
        if (originalPosition <= cachedOriginalPosition.get()) {
            // позиция уже была обработана (скролл назад) -> не трекаем
            return null
        } else {
            cachedOriginalPosition.set(originalPosition)
        }

        val itemSourceUrl = infoProvider.getItemSourceUrlByPosition(originalPosition).orEmpty()

        // isReachedVideoBlock is cleared only by clearCachedScrollPosition. Once a video is seen,
        // later "search/combined" items are counted as videos.
        return if (
            itemSourceUrl.contains("search/combined")
            && !isReachedVideoBlock.value
        ) {
            // до блока с видео
            cachedAuthorsOriginalPosition.set(originalPosition)
            // Authors are numbered by their raw index, so index 0 gives 1.
            originalPosition + 1
        } else {
            // все после блока авторов считаем как в списке видео
            isReachedVideoBlock.value = true

            // уменьшаем трекабельную позицию на столько, сколько было проскролено с авторами
            originalPosition.coerceAtLeast(0) - cachedAuthorsOriginalPosition.get()
        }
    }

    override fun clearCachedScrollPosition() {
        isReachedVideoBlock.value = false
        cachedAuthorsOriginalPosition.set(-1)
        cachedOriginalPosition.set(-1)
    }
}
