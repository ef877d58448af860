/*
 * Declares how to build the recommendations request URL for a video.
 */
package ru.renritec.rutubecore.network.provider

interface RecommendationUrlProvider {
    fun getUrl(videoId: String, isShorts: Boolean): String
}
