/*
 * Gives a client ID that is generated once and stored in the analytics_data settings, so later
 * instances read back the same value.
 */
package ru.renritec.analytics.core.data

import com.russhwolf.settings.Settings
import com.russhwolf.settings.string
import ru.renritec.mutliplatform.core.localstorage.preferences.SettingsProvider
import ru.renritec.mutliplatform.core.platformutils.getSystemTimeInMillis
import kotlin.random.Random

class AnalyticsCidProviderImpl(
    settingsProvider: SettingsProvider
) : AnalyticsCidProvider {

    private val storage: Settings = settingsProvider.getSettings(ANALYTICS_DATA, false)

    private var cidFromStorage by storage.string(key = CID_KEY, defaultValue = "")

    /**
     * On first access, an empty stored string means no ID yet, so a new one is generated and
     * written back.
     */
    private val cId by lazy {
        if (cidFromStorage.isEmpty()) {
            val cid = generateCid()
            cidFromStorage = cid
            cid
        } else {
            cidFromStorage
        }
    }

    override fun getCid(): String {
        return cId
    }

    private fun generateCid(): String {
        // A random number below ten billion followed by the current time in seconds, joined with
        // no separator; random 42 and 1000 seconds give "421000".
        return "${Random.nextLong(10_000_000_000L)}${(getSystemTimeInMillis() / 1000)}"
    }

    companion object {
        private const val ANALYTICS_DATA = "analytics_data"
        private const val CID_KEY = "cid_key"
    }
}
