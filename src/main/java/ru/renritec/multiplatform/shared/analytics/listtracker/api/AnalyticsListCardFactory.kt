/*
 * Declares a factory that builds a card entity of type T from a list position, scroll source and
 * optional item metadata.
 */
package ru.renritec.multiplatform.shared.analytics.listtracker.api

/**
 * Фабрика для создания AnalyticsCardEntity
 */
interface AnalyticsListCardFactory<T : AnalyticsCardEntity> {

    /**
     * A null result means no card for this item.
     */
    fun create(
        position: Int,
        scrollSource: AnalyticsListSource,
        resId: String,
        originType: String?,
        streamType: String?,
        isAudio: Boolean?,
        isLiveStream: Boolean?,
        itemSourceUrl: String?,
        subCategoryId: String?,
    ): T?
}
