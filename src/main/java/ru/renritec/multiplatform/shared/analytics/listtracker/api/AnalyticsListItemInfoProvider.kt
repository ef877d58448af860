/*
 * Gives per-position item data for a UI list, which data providers use to decide what to track and
 * to fill each tracked item.
 */
package ru.renritec.multiplatform.shared.analytics.listtracker.api

/**
 * Интерфейс-провайдер для всей информации об элементах списка на UI
 */
interface AnalyticsListItemInfoProvider {

    /**
     * Counts trackable items before a position when tracking starts mid-list or follows untracked
     * items.
     */
    fun getIsTrackableItem(position: Int): Boolean
    /**
     * A null id leaves the item untracked.
     */
    fun getIdByPosition(position: Int): String?

    fun getOriginTypeByPosition(position: Int): String?
    fun getStreamTypeByPosition(position: Int): String?
    fun getIsAudioTypeByPosition(position: Int): Boolean?
    fun getIsLiveStreamTypeByPosition(position: Int): Boolean?
    fun getItemSourceUrlByPosition(position: Int): String?
    fun getSubCategoryIdByPosition(position: Int): String?
}
