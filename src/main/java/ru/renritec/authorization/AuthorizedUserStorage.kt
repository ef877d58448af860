/*
 * Keeps one AuthorizedUser as Gson JSON under a fixed key in encrypted settings that are opened
 * lazily; the property and the read, write and clear methods all share that single entry.
 */
package ru.renritec.authorization

import com.google.gson.Gson

import ru.renritec.mutliplatform.core.localstorage.preferences.SettingsProvider

class AuthorizedUserStorage(private val settingsProvider: SettingsProvider) {
    companion object {
        private const val ENCRYPTED_SHARED_PREFS_KEY = "ru.renritec.oauth"
        private const val USR_KEY = "authorized_user_key"
    }

    private val gson by lazy { Gson() }

    /**
     * May be null, in which case reads return null and writes and clears do nothing.
     */
    private val encryptedStorage by lazy {
        settingsProvider.getEncryptedSettings(ENCRYPTED_SHARED_PREFS_KEY, true)
    }

    /**
     * The same user as get/setAuthorizedUser, in property form.
     */
    var authorizedUser: AuthorizedUser?
        get() = getAuthorizedUser()
        set(value) {
            setAuthorizedUser(value)
        }

    @JvmName("readAuthorizedUser")
    fun getAuthorizedUser(): AuthorizedUser? {
        return encryptedStorage?.getStringOrNull(USR_KEY)
            ?.let { json -> gson.fromJson(json, AuthorizedUser::class.java) }
    }

    /**
     * A null user is stored as the JSON null literal, which reads back as null.
     */
    @JvmName("writeAuthorizedUser")
    fun setAuthorizedUser(user: AuthorizedUser?) =
        encryptedStorage?.putString(USR_KEY, gson.toJson(user))

    fun clearAuthorizedUser() =
        encryptedStorage?.remove(USR_KEY)
}
