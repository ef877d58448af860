/*
 * Expands a URL template by replacing every {{name}} macro with a value taken from track info, the
 * options response, device build data, the clock and the caller's arguments, then substitutes
 * %%pmid%%. The regex scans the untouched source while replacements go into a working copy. Names
 * the when does not list fall back to additionalParams, then to an empty string. getVideoSizeId
 * and getVideoDurationId turn player size and video duration into the bucket codes used by two
 * macros.
 */
package ru.renritec.tv.feature.legacyplayer.player.controller.helper

import android.net.Uri
import android.os.Build
import android.text.TextUtils
import java.util.Calendar
import java.util.Random
import java.util.regex.Pattern
import ru.renritec.rutubeapi.network.request.options.RtOptionsResponse
import ru.renritec.rutubeapi.network.request.trackinfo.RtPlayTrackinfoResponse

/**
 * Returns null only for a null source; a macro stays unreplaced only when its value is null, which
 * happens for ydevid when yandexMetricaDeviceId is null.
 */
fun fillParametrizedString(
    source: String?,
    trackinfoResponse: RtPlayTrackinfoResponse?,
    optionsResponse: RtOptionsResponse?,
    positionSec: Long,
    watchTime: Long,
    playerWidth: Int,
    playerHeight: Int,
    isFullscreen: Boolean,
    diagonalInches: Float,
    appGuid: String,
    sessionId: String,
    bundleName: String?,
    appVersion: String?,
    playWhenReady: Boolean,
    userId: Long?,
    fts: Long,
    advertisingId: String?,
    referer: String?,
    pmid: String?,
    additionalParams: HashMap<String, String>? = null,
    useHashForMediaScope: Boolean = false,
    yandexMetricaDeviceId: String?,
    contentStartPosition: String
): String? {
    val os = "Android ${Build.VERSION.RELEASE}"
    if (source == null) return null

    var requiredString: String = source

    val moscName = trackinfoResponse?.id ?: ""

    // Read once, so pd, pv and pw come from one moment; unixtime, date_now and random are
    // recomputed at each match.
    val currentDate: Calendar = Calendar.getInstance()

    val listTags = ArrayList<String>()
    // Tags without an id are dropped; pk joins the rest with spaces, giving an empty string when
    // none remain.
    trackinfoResponse?.tags?.filter { t -> t.id != null }?.forEach { tag -> listTags.add("${tag.id}") }
    // Non-greedy, so "{{a}}{{b}}" gives two matches; group 1 is the braced token and group 2 the
    // name inside it.
    val ptrn = "(\\{\\{(.*?)\\}\\})"

    val pattern = Pattern.compile(ptrn).matcher(source)

    while (pattern.find()) {
        // Full match: a string between {{ and }} bracket
        val target = pattern.group(1)
        val macro = pattern.group(2)
        // For dvt and uid, advertisingId (else appGuid) loses its hyphens, so "ab-12" becomes
        // "ab12", or that string's hashCode in decimal when useHashForMediaScope is set.
        val value: String? = when (macro) {
            "manufacturer" -> Build.MANUFACTURER
            "viewer_id" -> userId?.toString() ?: ""
            "ab_tag" -> ""
            "yclid_p" -> ""
            "trackid" -> trackinfoResponse?.trackId?.toString() ?: ""
            "puid23" -> ""
            "puid24" -> ""
            "puid32" -> "2"
            "puid36" -> if (diagonalInches >= 6.5) "4" else "3"
            "puid39" -> if (isFullscreen) "1" else "0"
            "puid41" -> getVideoDurationId(trackinfoResponse?.duration ?: 0L)
            "puid42" -> getVideoSizeId(playerWidth, playerHeight)
            "random" -> "${Random().nextInt(Int.MAX_VALUE)}"
            "second" -> "$positionSec"
            "target" -> "mobile"
            "ydevid" -> yandexMetricaDeviceId
            "contentAutoplay" -> if (playWhenReady) "1" else "0"
            "contentId" -> moscName
            "preview" -> ""
            "unixtime" -> "${System.currentTimeMillis() / 1000L}"
            "watchtime" -> "$watchTime"
            "id_website" -> ""
            "advertiser_id" -> advertisingId ?: ""
            "dl" -> referer ?: "http://renritec.ru"
            "os" -> Uri.encode(os)
            "pd" -> "${currentDate.get(Calendar.DATE)}"
            "pk" -> TextUtils.join(" ", listTags)
            "pv" -> "${currentDate.get(Calendar.HOUR_OF_DAY)}"
            "pw" -> "${currentDate.get(Calendar.DAY_OF_WEEK)}"
            "cid" -> appGuid
            "dvm" -> Uri.encode(Build.MODEL)
            "dvn" -> {
                val manufacturer: String? = Build.MANUFACTURER
                if (manufacturer.isNullOrEmpty()) "" else Uri.encode(manufacturer)
            }
            "dvt" -> (advertisingId ?: appGuid).replace("-", "")
                .let { id -> if (useHashForMediaScope) id.hashCode().toString() else id }
            "fts" -> "$fts"
            "uid" -> (advertisingId ?: appGuid).replace("-", "")
                .let { id -> if (useHashForMediaScope) id.hashCode().toString() else id }
            "appn" -> Uri.encode(bundleName ?: "local.html.smart.tv")
            "appv" -> appVersion ?: ""
            "dvid" -> (if (advertisingId != null) 3 else 5).toString()
            "eid1" -> moscName
            "eid2" -> sessionId
            "live" -> if (optionsResponse?.liveStreams?.hls?.firstOrNull()?.url == null) "0" else "1"
            "uidt" -> if (advertisingId != null) "2" else "3"
            "puid2" -> trackinfoResponse?.category?.id?.toString() ?: ""
            "puid3" -> trackinfoResponse?.author?.id?.toString() ?: ""
            "puid4" -> "0"
            "yclid" -> ""
            "random_int" -> "${Random().nextInt(Int.MAX_VALUE)}"
            "contentCurrentPosition" -> "$positionSec"
            "contentDuration" -> trackinfoResponse?.duration?.toString() ?: ""
            "contentStartPosition" -> contentStartPosition
            "player_code" -> "3"
            "ad_sdkver" -> "android-tv-yandex-sdk"
            "contentTitle" -> trackinfoResponse?.formattedTitle ?: ""
            "id_distribution" -> ""
            "event_source" -> "renritec"
            "rline_id" -> ""
            "authorid" -> trackinfoResponse?.author?.id?.toString() ?: ""
            "url_location" -> ""
            "date_now" -> "${System.currentTimeMillis()}"
            else -> {
                var result: String? = null
                // A missing key yields an empty string, so an unknown token is removed rather than
                // left in place.
                if (additionalParams != null && additionalParams.containsKey(macro)) {
                    result = additionalParams[macro]
                }
                result ?: ""
            }
        }
        // replace swaps every occurrence of the token, so a macro repeated in the template is
        // filled on its first match.
        if (value != null && target != null) {
            requiredString = requiredString.replace(target, value)
        }
    }
    // The regex does not match this delimiter, so pmid is substituted separately; a null pmid
    // leaves the token as is.
    pmid?.let {
        requiredString = requiredString.replace("%%pmid%%", it)
    }

    return requiredString
}

/**
 * Both dimensions must reach a tier: a zero gives "4", below 400x225 gives "5", and the 400x225,
 * 640x360, 960x540 and 1280x720 tiers give "0" to "3"; 1000x500 fails 960x540 on height, so it
 * returns "1".
 */
fun getVideoSizeId(_width: Int, _height: Int): String {
    return if (_width != 0 && _height != 0) {
        if (_width >= 400 && _height >= 225) {
            if (_width >= 640 && _height >= 360) {
                if (_width >= 960 && _height >= 540) {
                    if (_width >= 1280 && _height >= 720) {
                        "3"
                    } else {
                        "2"
                    }
                } else {
                    "1"
                }
            } else {
                "0"
            }
        } else {
            "5"
        }
    } else {
        "4"
    }
}

/**
 * Milliseconds are truncated to seconds and checked against ascending bounds; 95000 ms is 95 s,
 * below 120, giving "3", negatives give "0" and 7200 s or more give "13".
 */
fun getVideoDurationId(_durationMillis: Long): String {
    val sec = _durationMillis / 1000
    return when {
        sec < 30 -> "0"
        sec < 60 -> "1"
        sec < 90 -> "2"
        sec < 120 -> "3"
        sec < 180 -> "4"
        sec < 240 -> "5"
        sec < 300 -> "6"
        sec < 600 -> "7"
        sec < 900 -> "8"
        sec < 1800 -> "9"
        sec < 3600 -> "10"
        sec < 5400 -> "11"
        sec < 7200 -> "12"
        else -> "13"
    }
}
