/*
 * Ad engine event that carries a new AdPlaybackState for the video identified by videoId.
 */
package ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.event

import androidx.media3.common.AdPlaybackState

internal class AdEngineUpdateAdPlaybackStateEvent(
    val videoId: String,
    val adPlaybackState: AdPlaybackState,
) : AdEngineEvent
