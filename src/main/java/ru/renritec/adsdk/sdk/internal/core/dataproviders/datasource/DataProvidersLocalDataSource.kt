/*
 * Keeps providers in a concurrent map by name. Setting null removes the entry, because
 * ConcurrentHashMap rejects null values. Unknown names read as null.
 */
package ru.renritec.adsdk.sdk.internal.core.dataproviders.datasource

import java.util.concurrent.ConcurrentHashMap
import ru.renritec.adsdk.api.dataproviders.model.base.DataProvider

internal class DataProvidersLocalDataSource : DataProvidersDataSource {
    private val providers = ConcurrentHashMap<String, DataProvider<*>>()

    override fun get(name: String): DataProvider<*>? = providers[name]

    override fun set(name: String, provider: DataProvider<*>?) {
        if (provider == null) providers.remove(name) else providers[name] = provider
    }
}
