/*
 * Builds a video share link. A non-blank videoUrl is used with r=a appended as a query parameter.
 * Otherwise a non-blank pepper produces a private link carrying it as p. Otherwise the result is a
 * public link by hash.
 */
package ru.renritec.rutubecore.utils

import android.net.Uri

object ShareVideoUtil {

    fun createShareUrl(videoHash: String, pepper: String? = null, videoUrl: String? = null): String {
        return when {
            !videoUrl.isNullOrBlank() ->
                Uri.parse(videoUrl).buildUpon().appendQueryParameter("r", "a").build().toString()
            !pepper.isNullOrBlank() -> "https://videos.example/video/private/$videoHash/?r=a&p=$pepper"
            else -> "https://videos.example/video/$videoHash/?r=a"
        }
    }
}
