package ru.renritec.adsdk.sdk.internal.common.clazz.id

import androidx.media3.common.Player

import java.lang.ref.WeakReference

import kotlin.jvm.JvmField

import ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.id.VideoId

internal data class AdsId(
    val videoId: VideoId,
    /** нужно уникально идентифицировать рекламный блок относительно экземпляра плеера */
    @JvmField
    val player: WeakReference<Player>,
) {
    // WeakReference compares by identity, so ids are compared by the player it holds.
    override fun equals(other: Any?): Boolean =
        other is AdsId && videoId == other.videoId && player.get() === other.player.get()

    override fun hashCode(): Int = videoId.hashCode()
}
