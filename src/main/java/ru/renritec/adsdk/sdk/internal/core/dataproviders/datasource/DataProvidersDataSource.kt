package ru.renritec.adsdk.sdk.internal.core.dataproviders.datasource

import ru.renritec.adsdk.api.dataproviders.model.base.DataProvider

/**
 * Поставщики данных для подстановки в адреса рекламы, по имени.
 */
internal interface DataProvidersDataSource {
    fun get(name: String): DataProvider<*>?

    fun set(name: String, provider: DataProvider<*>?)
}
