/*
 * Keeps app-wide flags and counters in a key-value Settings store fetched from SettingsProvider
 * under the given tag. Each property or save/load pair reads or writes one key from the companion
 * object and returns a fixed default when that key has no stored value. The store is opened on
 * first access, so calls can come in any order.
 */
package ru.renritec.multiplatform.shared.appprefs

import com.russhwolf.settings.Settings
import ru.renritec.mutliplatform.core.localstorage.preferences.SettingsProvider

@Suppress("unused")
class AppPrefs(
    val tag: String,
    private val settingsProvider: SettingsProvider
) {
    /**
     * Lazy, so the provider is queried only when a preference is first read or written, not when
     * AppPrefs is built.
     */
    private val settings: Settings by lazy { settingsProvider.getSettings(tag, false) }

    /**
     * Флаг того что приложение нужно обновить при открытии
     */
    var needFetchRemoteConfigOnStart: Boolean
        get() = settings.getBoolean(NEED_FETCH_REMOTE_CONFIG_ON_START_KEY, true)
        set(value) = settings.putBoolean(NEED_FETCH_REMOTE_CONFIG_ON_START_KEY, value)

    /**
     * Reads 1 when nothing has been stored yet, not 0.
     */
    var featureToggleFetchFailsCount: Int
        get() = settings.getInt(KEY_FEATURE_TOGGLE_FETCH_FAILS_COUNTER, 1)
        set(value) = settings.putInt(KEY_FEATURE_TOGGLE_FETCH_FAILS_COUNTER, value)

    fun saveVersion(version: Int) {
        settings.putInt(APP_VERSION, version)
    }

    /**
     * A stored 0 is treated as absent. A version never saved reads the default 0 and returns null,
     * and saving 0 also makes this return null.
     */
    fun loadVersion(): Int? {
        val version: Int = settings.getInt(APP_VERSION, 0)
        return if (version != 0) version else null
    }

    fun saveAppUpdated() {
        settings.putBoolean(APP_UPDATED, true)
    }

    fun loadAppUpdated(): Boolean {
        return settings.getBoolean(APP_UPDATED, false)
    }

    fun saveNextVideoMode(auto: Boolean) {
        settings.putBoolean(IS_NEXT_VIDEO_MODE, auto)
    }

    fun loadIsNextVideoAuto(): Boolean {
        return settings.getBoolean(IS_NEXT_VIDEO_MODE, true)
    }

    /**
     * Read-then-write increment: a stored 4 becomes 5, and an absent count becomes 1. Any
     * exception is printed and swallowed, so the stored count stays unchanged.
     */
    fun addCountEntries() {
        try {
            val countEntries = loadCountsEntries()
            settings.putLong(COUNT_ENTRIES_APP, countEntries + 1)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun loadCountsEntries(): Long {
        return settings.getLong(COUNT_ENTRIES_APP, 0)
    }

    fun saveCountPushDisabledLayoutInNotifications(value: Long) {
        settings.putLong(SHOW_PUSH_DISABLED_LAYOUT, value)
    }

    fun getCountPushDisabledLayoutInNotifications(): Long {
        return settings.getLong(SHOW_PUSH_DISABLED_LAYOUT, 0)
    }

    fun saveLastFragmentShowed(time: Long) {
        settings.putLong(LAST_FRAGMENT_SHOWED, time)
    }

    fun loadLastFragmentShowed(): Long {
        return settings.getLong(LAST_FRAGMENT_SHOWED, 0L)
    }

    fun saveIsSubtitleEnabledByDefault(isEnabled: Boolean) {
        settings.putBoolean(IS_SUBTITLE_ENABLED_BY_DEFAULT, isEnabled)
    }

    fun loadIsSubtitleEnabledByDefault() = settings.getBoolean(
        IS_SUBTITLE_ENABLED_BY_DEFAULT,
        false
    )

    /**
     * Stores false, so isFirstLaunch returns its default true until this has been called once.
     */
    fun saveFirstLaunch() {
        settings.putBoolean(FIRST_LAUNCH, false)
    }

    fun isFirstLaunch() = settings.getBoolean(FIRST_LAUNCH, true)

    companion object {
        private const val KEY_FEATURE_TOGGLE_FETCH_FAILS_COUNTER =
            "KEY_FEATURE_TOGGLE_FETCH_FAILS_COUNTER"
        private const val SHOW_PUSH_DISABLED_LAYOUT = "SHOW_PUSH_DISABLED_LAYOUT"

        private const val NEED_FETCH_REMOTE_CONFIG_ON_START_KEY = "NEED_FETCH_REMOTE_CONFIG_ON_START_KEY"

        private const val FIRST_LAUNCH = "FIRST_LAUNCH"
        private const val COUNT_ENTRIES_APP = "COUNT_ENTRIES_APP"
        private const val APP_UPDATED = "APP_UPDATED"
        private const val APP_VERSION = "APP_VERSION"
        private const val IS_NEXT_VIDEO_MODE = "IS_NEXT_VIDEO_MODE"
        // Changing any key string leaves values stored under the old key unreadable.
        private const val LAST_FRAGMENT_SHOWED = "LastFragmentShowed"
        private const val IS_SUBTITLE_ENABLED_BY_DEFAULT = "IS_SUBTITLE_ENABLED_BY_DEFAULT"
    }
}
