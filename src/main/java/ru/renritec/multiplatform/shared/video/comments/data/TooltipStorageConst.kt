/*
 * Gives the comments' tooltip flags a preference store: a settings name, a key, and a Boolean
 * property delegate backed by that store.
 */
package ru.renritec.multiplatform.shared.video.comments.data

import com.russhwolf.settings.ExperimentalSettingsApi
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import org.koin.core.context.GlobalContext
import ru.renritec.mutliplatform.core.localstorage.preferences.SettingsProvider

internal object TooltipStorageConst {
    const val STORAGE_NAME = "comments_tooltips"
    const val TOOLTIP_TIME_CODE_HAS_BEEN_SHOWN = "tooltip_time_code_has_been_shown"
}

/**
 * A flag kept in the comments' tooltip preferences (of the app's SettingsProvider), read and written one at a time.
 */
@OptIn(ExperimentalSettingsApi::class)
internal fun atomicBooleanPreference(key: String): ReadWriteProperty<Any?, Boolean> = object : ReadWriteProperty<Any?, Boolean> {
    // Resolved from Koin's global context on the first read or write, so Koin must be started
    // before the property is first used.
    private val settings by lazy {
        GlobalContext.get().get<SettingsProvider>().getSettings(TooltipStorageConst.STORAGE_NAME, separateByEnvironment = false)
    }

    // A missing key reads as false. Get and set lock the same delegate object, so they never
    // interleave on it.
    @Synchronized
    override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean = settings.getBoolean(key, false)

    @Synchronized
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) = settings.putBoolean(key, value)
}
