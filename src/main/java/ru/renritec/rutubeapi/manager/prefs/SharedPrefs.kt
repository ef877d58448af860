/*
 * Wraps a named Settings store to supply two identifiers and plain string access. The install UUID
 * is read at construction and, if absent, generated and saved, so it survives across launches. The
 * session UUID is random for each instance and is returned as the cid. getStringValue and
 * setStringValue read and write any key in the same store.
 */
package ru.renritec.rutubeapi.manager.prefs

import android.content.Context
import com.russhwolf.settings.Settings
import java.util.UUID
import ru.renritec.mutliplatform.core.localstorage.preferences.SettingsProvider
import util.lazy.SafeLazy

open class SharedPrefs private constructor(context: Context) :
    IInstallUUIDProvider,
    CidProvider {

    val settingsProvider: SettingsProvider =
        SettingsProvider(context)

    private val settings: Settings = settingsProvider.getSettings(
        name = "Renritec.SharedPreferences",
        false
    )

    /**
     * New for every instance, so the cid stays stable only while this object lives.
     */
    val sessionUUID = UUID.randomUUID().toString()

    /**
     * Evaluated once; later writes to INSTALL_UUID_KEY through setStringValue are not seen here.
     */
    val installUUID: String =
        settings.getStringOrNull(INSTALL_UUID_KEY) ?: UUID.randomUUID().toString().also {
            settings.putString(INSTALL_UUID_KEY, it)
        }

    override fun provideInstallUUID(): String {
        return installUUID
    }

    override fun provideCid(): String {
        return sessionUUID
    }

    fun getStringValue(key: String): String? {
        return settings.getStringOrNull(key)
    }

    fun setStringValue(key: String, value: String) {
        settings.putString(key, value)
    }

    companion object : SafeLazy<SharedPrefs, Context>(::SharedPrefs) {
        private const val INSTALL_UUID_KEY = "INSTALL_UUID"
    }
}
