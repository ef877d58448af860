package ru.renritec.multiplatform.shared.analytics.listtracker.api

import ru.renritec.analytics.core.event.AnalyticsEvent

/**
 * Фабрика для создания готового события с информацией об элементах списка
 */
interface AnalyticsListScrollEventFactory<T : AnalyticsCardEntity> {

    /**
     * Returns null when no event can be built from the given cards.
     */
    fun create(eventList: List<T>): AnalyticsEvent?

}
