/*
 * Keeps two download settings, the preferred video quality and whether downloads may use mobile
 * data, both in StateFlows and in a private SharedPreferences file. Each setter updates its flow
 * at once and writes the preference later on Dispatchers.IO in the given scope. So a preference
 * read straight after a set may still return the old value. The init block seeds the flows with
 * Q1080 and true, then replaces them with stored values in the background. Quality is saved as its
 * heightPx and turned back into an enum entry by matching that height.
 */
package ru.renritec.player.downloadmanager.data

import android.content.Context
import android.content.res.Configuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import ru.renritec.player.downloadmanager.domain.model.DownloadVideoQuality
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class DownloadSettingsRepository(
    private val context: Context,
    private val scope: CoroutineScope
) {

    companion object{
    }
    /**
     * Holds Q1080 until the init coroutine has read the saved or screen-based quality.
     */
    private val _downloadVideoQuality: MutableStateFlow<DownloadVideoQuality>


    private val _allowDownloadViaMobileNetwork: MutableStateFlow<Boolean>
    /**
     * Reads true whenever the key has never been written.
     */
    var cachedAllowDownloadViaMobileNetwork: Boolean by context.booleanPreference(KEY_ALLOW_DOWNLOAD_VIA_MOBILE_NETWORK, true)
    /**
     * Holds DownloadVideoQuality.heightPx, not the enum; null means no quality has been saved.
     */
    var cachedDownloadVideoQuality: Int? by context.nullableIntPreference(KEY_DOWNLOAD_VIDEO_QUALITY)

    init {
        _downloadVideoQuality = MutableStateFlow(DownloadVideoQuality.Q1080)
        _allowDownloadViaMobileNetwork = MutableStateFlow(true)

        // The two loads run as separate coroutines with no order between them, so either flow may
        // update first.
        launchInIO {
            _downloadVideoQuality.value = getPrefferedDownloadVideoQuality()
        }
        launchInIO {
            _allowDownloadViaMobileNetwork.value = cachedAllowDownloadViaMobileNetwork
        }
    }


    fun setDownloadVideoQuality(quality: DownloadVideoQuality) {
        _downloadVideoQuality.value = quality
        launchInIO {
            cachedDownloadVideoQuality = quality.heightPx
        }
    }

    fun setAllowDownloadViaMobileNetwork(isAllow: Boolean) {
        _allowDownloadViaMobileNetwork.value = isAllow
        launchInIO {
            cachedAllowDownloadViaMobileNetwork = isAllow
        }
    }

    fun restoreDefaultSettingsForVideoDownload() {
        // Uses the screen-based height and ignores the saved one; if no enum entry has that
        // height, the quality stays unchanged.
        val defaultDownloadQuality = getPrefferedDownloadVideoHeight().toDownloadVideoQuality()
        defaultDownloadQuality?.let {
            setDownloadVideoQuality(it)
        }

        setAllowDownloadViaMobileNetwork(true)
    }

    // Runs the block on the IO dispatcher within the repository scope.
    private inline fun launchInIO(crossinline block: () -> Unit) {
        scope.launch(Dispatchers.IO) { block.invoke() }
    }

    fun getPrefferedDownloadVideoQuality(): DownloadVideoQuality {
        // A saved height that matches no entry falls through to the screen-based height. For
        // example, with nothing saved on a normal-size phone the height is 720, which gives the
        // entry with heightPx 720, or Q1080 if there is none.
        val prefferedDownloadVideoHeight = cachedDownloadVideoQuality
            ?.toDownloadVideoQuality()
            ?: getPrefferedDownloadVideoHeight()
                .toDownloadVideoQuality()
        return prefferedDownloadVideoHeight ?: DownloadVideoQuality.Q1080
    }

    fun getPrefferedDownloadVideoHeight(): Int {
        // A masked screen size of SCREENLAYOUT_SIZE_LARGE or above, which covers large and xlarge,
        // gives 1080; smaller sizes give 720.
        val preferredQuality = context.resources.configuration
            .screenLayout
            .and(Configuration.SCREENLAYOUT_SIZE_MASK)
            .let { screenLayoutSize ->
                screenLayoutSize >= Configuration.SCREENLAYOUT_SIZE_LARGE
            }
            .let { isTablet ->
                if (isTablet) 1080
                else null
            }
            ?: 720
        return preferredQuality
    }

    fun Int.toDownloadVideoQuality(): DownloadVideoQuality? =
        DownloadVideoQuality.entries.find { it.heightPx == this }
}

private const val PREFERENCES_NAME = "download_settings"
private const val KEY_DOWNLOAD_VIDEO_QUALITY = "cached_download_video_quality"
private const val KEY_ALLOW_DOWNLOAD_VIA_MOBILE_NETWORK = "cached_allow_download_via_mobile_network"

// Stores a nullable Int in shared preferences; an absent key reads as null.
private fun Context.nullableIntPreference(key: String): ReadWriteProperty<Any?, Int?> =
    object : ReadWriteProperty<Any?, Int?> {
        override fun getValue(thisRef: Any?, property: KProperty<*>): Int? {
            val preferences = getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
            // getInt needs a default, so the contains check tells a stored 0 apart from a missing
            // key.
            return if (preferences.contains(key)) preferences.getInt(key, 0) else null
        }

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: Int?) {
            val editor = getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
            // Writing null removes the key, so the getter returns null again.
            if (value == null) editor.remove(key) else editor.putInt(key, value)
            editor.apply()
        }
    }

// Stores a Boolean in shared preferences, falling back to the given default.
private fun Context.booleanPreference(key: String, default: Boolean): ReadWriteProperty<Any?, Boolean> =
    object : ReadWriteProperty<Any?, Boolean> {
        override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean =
            getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean(key, default)

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {
            getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply()
        }
    }
