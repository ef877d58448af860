/*
 * Builds Settings wrappers over Android SharedPreferences, plain or encrypted, and keeps the
 * current Environment in one main store. Stores that ask to be separated get the current
 * environment's postfix added to their file name. The environment is read from defaultSettings on
 * every access, so changing it affects which files later calls open, not stores already built.
 */
package ru.renritec.mutliplatform.core.localstorage.preferences

import android.content.Context
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.russhwolf.settings.ExperimentalSettingsApi
import com.russhwolf.settings.Settings
import com.russhwolf.settings.SharedPreferencesSettings

@ExperimentalSettingsApi
class SettingsProvider(
    private val context: Context,
) {

    /**
     * Never separated, so the environment choice itself is shared by all environments.
     */
    val defaultSettings: Settings = getSettings(
        name = "MAIN_SHARED_PREFERENCES",
        separateByEnvironment = false,
    )

    var environment: Environment
        get() = defaultSettings.getEnvironment()
        set(value) {
            defaultSettings.setEnvironment(value)
        }

    fun getSettings(name: String, separateByEnvironment: Boolean): Settings {

        val resolveSettingsName = name.resolveSettingsName(separateByEnvironment)

        return SharedPreferencesSettings(
            delegate = context
                .getSharedPreferences(resolveSettingsName, Context.MODE_PRIVATE),
            commit = false,
        )

    }

    /**
     * Returns null instead of throwing when the encrypted store cannot be created, after reporting
     * the failure to Crashlytics.
     */
    fun getEncryptedSettings(name: String, separateByHost: Boolean): Settings? = runCatching {
        SharedPreferencesSettings(
            delegate = EncryptedSharedPreferences.create(
                name.resolveSettingsName(separateByHost),
                MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC),
                context,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            ),
            commit = false,
        )
    }.getOrElse { error ->
        FirebaseCrashlytics.getInstance().recordException(
            EncryptedSettingsException(cause = error)
        )
        null
    }

    private fun String.resolveSettingsName(separateByHost: Boolean): String = when {
        // For example, name "cache" under DEV becomes "cache_dev".
        separateByHost -> this + environment.postfix
        else -> this
    }

    companion object

    class EncryptedSettingsException(override val cause: Throwable?) : Exception()
}
