package ru.renritec.adsdk.sdk.internal.core.advertitem.internal.parser.internal

import java.util.TreeMap

import ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.collections.ImmutableArray
import ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.enuum.wrapper.AdType
import ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.time.Ms
import ru.renritec.adsdk.sdk.internal.common.util.asMs
import ru.renritec.adsdk.sdk.internal.core.advertitem.model.AdvertItemAdBreak
import ru.renritec.adsdk.sdk.internal.core.advertitem.model.AdvertItemAdGroup
import ru.renritec.adsdk.sdk.internal.core.advertitem.model.AdvertItemPlaylist

/**
 * Вспомогательный класс для сборки [AdvertItemPlaylist]
 */
internal class AdvertItemPlaylistBuilder(
    /** Продолжительность контента. Используется для определения rollType каждого из добавляемых рекламных блоков */
    val contentDuration: Ms,
    /** Указывает максимальное количество рекламных блоков, которые поместятся в одну рекламную паузу */
    val maxAdBreaksInAdGroup: Int = 5,
) {

    /** Внутреннее хранилище рекламных пауз */
    /** Ключ - стартовый таймкод рекламной паузы */
    private val bucketsByStartMs = TreeMap<Long, AdGroupBuilder>()

    /**
     * Добавляет рекламный блок в общий плейлист индивидуально
     */
    fun addAdBreak(
        originalName: String,
        templateUrl: String,
        xmlTimeout: Ms,
        adTimeout: Ms,
        // стартовый таймкод рекламной паузы
        startOffsetMs: Ms,
        // тип раскладки
        rollTypeRaw: Int,
        // индекс (определяет приоритет рекламного блока перед другими)
        rollsIndex: Int,
    ) {

        val priority = calculateWeight(rollTypeRaw, rollsIndex)

        // Starts less than 1000 ms before the end, or past it, are moved to 300 ms before the end:
        // duration 60000 with start 59500 gives 59700. For content under 1000 ms even offset 0 is
        // moved, so it becomes type 1.
        val startOffsetMsInt =
            if (contentDuration.value - startOffsetMs.value < 1000) {
                // Если старт слишком близко к концу видео, подкладываем на минус 300мс
                contentDuration - 300.asMs()
            } else {
                startOffsetMs
            }

        val rollType = when (startOffsetMsInt.value) {
            0L -> AdType(0)
            contentDuration.value -> AdType(2)
            else -> AdType(1)
        }

        // Рекламные паузы в самом конце контента не добавляются
        if (rollType == AdType(2)) {
            return
        }

        bucketsByStartMs
            .computeIfAbsent(startOffsetMsInt.value) { AdGroupBuilder(startOffsetMsInt, rollType) }
            .add(
                priority,
                AdvertItemAdBreak(
                    originalName = originalName,
                    templateUrl = templateUrl,
                    xmlTimeout = xmlTimeout,
                    adTimeout = adTimeout,
                )
            )
    }

    /**
     * Собираем итоговый список рекламных пауз [AdvertItemPlaylist]
     */
    fun build(): AdvertItemPlaylist? =
        build(bucketsByStartMs)
            ?.takeIf { it.isNotEmpty() }
            ?.let { AdvertItemPlaylist(ImmutableArray(it.toTypedArray())) }

    /**
     * Returns null rather than an empty list, so the public build never wraps an empty playlist.
     */
    private fun build(
        buckets: TreeMap<Long, AdGroupBuilder>,
    ): List<AdvertItemAdGroup>? {
        // TreeMap keeps groups ascending by start, and a moved start joins any group already
        // stored at that key.
        val adGroups = buckets
            .values
            .toList()
            .mapNotNull(AdGroupBuilder::build)

        return adGroups
            .takeIf { it.isNotEmpty() }
    }

    /**
     * Weight is rollsIndex * 10 plus a roll-type digit, so the index decides first and the roll
     * type breaks ties: index 3 with type 1 gives 31. Unknown types add 999, which ranks them past
     * the next 99 indices.
     */
    private fun calculateWeight(rollTypeRaw: Int, rollsIndex: Int): Long {
        val firstDigits = rollsIndex * 10L
        val lastDigit = when (rollTypeRaw) {
            0 -> 0
            1 -> 1
            2 -> 2
            else -> 999
        }
        return firstDigits + lastDigit
    }

    /**
     * Хранилище рекламных блоков для одной рекламной паузы
     */
    private inner class AdGroupBuilder(
        /** Стартовый таймкод рекламнной паузы */
        val startMs: Ms,
        /** Тип рекламной паузы, который определяет позицию его в видео */
        val type: AdType,
    ) {

        /** Внутреннее хранилище рекламных блоков */
        /** Ключ - по которому происходит сортировка */
        private val adBreaksByWeight = TreeMap<Long, AdvertItemAdBreak>()

        /**
         * Добавляет рекламный блок в текущую рекламную паузу
         * @param weight - определяет приоритет рекламного блока перед другими
         */
        fun add(
            weight: Long,
            adBreak: AdvertItemAdBreak
        ) {
            // An equal weight in the same group replaces the earlier ad break.
            adBreaksByWeight[weight] = adBreak
        }

        /**
         * Собираем итоговый [AdvertItemAdGroup]
         */
        fun build(): AdvertItemAdGroup? {
            // Only the lowest weights are kept: with the default of 5, a group holding seven ad
            // breaks drops the two heaviest.
            return adBreaksByWeight
                .values
                .toList()
                .take(maxAdBreaksInAdGroup)
                .takeIf { it.isNotEmpty() }
                ?.let { adGroups ->
                    AdvertItemAdGroup(
                        start = startMs,
                        type = type,
                        adBreaksOrdered = ImmutableArray(adGroups.toTypedArray())
                    )
                }
        }
    }
}
