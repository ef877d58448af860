/*
 * Backs the shared feature flags with remote config: playlists and video position read
 * CoreFeatureToggle entries, and live streaming is fixed off. Subclasses must still supply
 * recommendationParams and androidPromoInfo.
 */
package ru.renritec.multiplatform.shared.featuretoggle.core

import ru.renritec.multiplatform.core.remoteconfig.RemoteConfig
import ru.renritec.multiplatform.core.remoteconfig.api.FeatureData

abstract class BaseFeatureProvider(
    @JvmField val remoteConfig: RemoteConfig,
) : CoreFeatureProvider {
    override val isLiveStreamingFeatureEnabled: Boolean
        get() = false

    override val isPlaylistsEnabled: Boolean
        get() = getValue(CoreFeatureToggle.ANDROID_PLAYLIST_ENABLED)

    override val isVideoPositionFeatureEnabled: Boolean
        get() = getValue(CoreFeatureToggle.GET_VIDEO_POSITION)

    /**
     * Typed pass-through, so Boolean toggles give Boolean values.
     */
    fun <T : Any> getValue(feature: FeatureData<T>): T = remoteConfig.getFeatureValue(feature)
}
