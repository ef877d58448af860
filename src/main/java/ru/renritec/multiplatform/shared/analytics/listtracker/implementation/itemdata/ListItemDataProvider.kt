package ru.renritec.multiplatform.shared.analytics.listtracker.implementation.itemdata

/**
 * Провайдер информации о трекабельном элементе списка и его данных
 */
fun interface ListItemDataProvider {

    /**
     * Returns null when nothing is tracked for this position.
     */
    operator fun invoke(originalPosition: Int): AnalyticsListItemDataHolder?

    fun clearCachedScrollPosition() {}
}
