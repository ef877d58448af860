/*
 * Holds one ad pause: its start timecode, its position type and its ad blocks ordered by ascending
 * weight, as AdvertItemPlaylistBuilder assembles them, capped at maxAdBreaksInAdGroup.
 */
package ru.renritec.adsdk.sdk.internal.core.advertitem.model

import ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.collections.ImmutableArray
import ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.enuum.wrapper.AdType
import ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.time.Ms

class AdvertItemAdGroup(
    /** Стартовый таймкод */
    val start: Ms,

    /** Тип рекламной паузы */
    val type: AdType,

    /** упорядоченный список рекламных блоков */
    val adBreaksOrdered: ImmutableArray<AdvertItemAdBreak>,
)
