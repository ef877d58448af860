// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which no registry that this build
// reaches serves: fetches the config's entries over HTTP (the backend of this machine answers it) and serves the
// activated values, with the members that the app calls.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

/**
 * Fetched and active entries live only in memory here, so a new process starts with nothing
 * active, unlike Firebase, which persists them on disk.
 */
class FirebaseRemoteConfig private constructor() {

    private val executor = Executors.newSingleThreadExecutor()
    private var settings = FirebaseRemoteConfigSettings.Builder().build()
    private var fetched: Map<String, String>? = null
    private var fetchedAt = 0L
    private var active: Map<String, String> = emptyMap()

    val all: Map<String, FirebaseRemoteConfigValue>
        get() = active.mapValues { FirebaseRemoteConfigValue(it.value) }

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void> =
        Tasks.call(executor) { this.settings = settings; null }

    /** Fetches the entries unless the last fetch is younger than the minimum interval, then activates them. */
    fun fetchAndActivate(): Task<Boolean> = Tasks.call(executor) {
        val now = System.currentTimeMillis()
        if (fetched == null || now - fetchedAt >= settings.minimumFetchIntervalInSeconds * 1000) {
            fetched = fetch()
            fetchedAt = now
        }
        val changed = fetched != active
        active = fetched.orEmpty()
        changed
    }

    private fun fetch(): Map<String, String> {
        val connection = URL(FETCH_URL).openConnection() as HttpURLConnection
        val timeout = (settings.fetchTimeoutInSeconds * 1000).toInt()
        connection.connectTimeout = timeout
        connection.readTimeout = timeout
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write("{}".toByteArray()) }
        check(connection.responseCode == HttpURLConnection.HTTP_OK) { "remote config fetch failed: ${connection.responseCode}" }
        val entries = JSONObject(connection.inputStream.bufferedReader().readText()).optJSONObject("entries") ?: JSONObject()
        return entries.keys().asSequence().associateWith { entries.getString(it) }
    }

    fun getString(key: String): String = active[key] ?: ""

    fun getLong(key: String): Long = active[key]?.toLongOrNull() ?: 0L

    fun getDouble(key: String): Double = active[key]?.toDoubleOrNull() ?: 0.0

    fun getBoolean(key: String): Boolean = FirebaseRemoteConfigValue(getString(key)).asBoolean()

    companion object {
        private const val FETCH_URL = "https://firebaseremoteconfig.googleapis.com/v1/projects/app/namespaces/firebase:fetch"
        private val default by lazy { FirebaseRemoteConfig() }

        // Needs no initialized FirebaseApp here, unlike Firebase, whose getInstance throws
        // IllegalStateException without one.
        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = default
    }
}

class FirebaseRemoteConfigValue(private val value: String) {
    /**
     * Any other string gives false here, whereas Firebase's asBoolean throws
     * IllegalArgumentException for it.
     */
    fun asBoolean(): Boolean = value.lowercase() in setOf("1", "true", "t", "yes", "y", "on")
}

class FirebaseRemoteConfigSettings private constructor(
    val fetchTimeoutInSeconds: Long,
    val minimumFetchIntervalInSeconds: Long,
) {
    class Builder {
        var fetchTimeoutInSeconds: Long = 60L
        var minimumFetchIntervalInSeconds: Long = 12 * 60 * 60L

        fun build() = FirebaseRemoteConfigSettings(fetchTimeoutInSeconds, minimumFetchIntervalInSeconds)
    }
}
