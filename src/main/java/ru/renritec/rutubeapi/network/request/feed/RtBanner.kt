/*
 * Describes a banner with its picture, target, labels and string dimensions, from which it derives
 * an aspect ratio.
 */
package ru.renritec.rutubeapi.network.request.feed

import java.io.Serializable

data class RtBanner(val id: Long? = null, val picture: String? = null, var target: String? = null,
               val labels: List<String>? = null, val width: String? = null, val height: String? = null) : Serializable {
    /**
     * Width over height, e.g. "640" and "360" give about 1.78; 0.0 if either is null.
     */
    val ratio: Double
        get() {
            val bannerWidth = width?.toDouble()
            val bannerHeight = height?.toDouble()
            return if (bannerWidth != null && bannerHeight != null) {
                bannerWidth / bannerHeight
            } else 0.0
        }
}
