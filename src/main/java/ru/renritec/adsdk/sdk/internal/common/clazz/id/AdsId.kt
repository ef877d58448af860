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
)
