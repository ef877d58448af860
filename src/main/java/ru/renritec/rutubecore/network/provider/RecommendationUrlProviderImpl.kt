/*
 * Builds the recommendations URL on the endpoint base, choosing a fixed shorts path or a per-video
 * path with query parameters from the feature provider.
 */
package ru.renritec.rutubecore.network.provider

import ru.renritec.multiplatform.shared.featuretoggle.core.CoreFeatureProvider
import ru.renritec.rutubeapi.network.endpoint.Endpoint

class RecommendationUrlProviderImpl(private val endpoint: Endpoint, private val featureProvider: CoreFeatureProvider): RecommendationUrlProvider {
    override fun getUrl(videoId: String, isShorts: Boolean): String {
        // Shorts ignore videoId and the feature parameters, and no separator is added after
        // endpoint.getUrl().
        return if(isShorts)
            "${endpoint.getUrl()}video/recommendation/shorts"
        else "${endpoint.getUrl()}video/recommendation/${videoId}/?${featureProvider.recommendationParams}"
    }
}
