package ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.adengine.event

import ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.id.VideoId

/**
 * Движок рекламы видео закончил работу: рекламных групп больше не будет.
 */
internal class AdEngineCompletedEvent(
    val videoId: VideoId,
) : AdEngineEvent
