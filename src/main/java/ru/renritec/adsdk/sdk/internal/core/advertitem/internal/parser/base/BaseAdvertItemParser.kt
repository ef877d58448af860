package ru.renritec.adsdk.sdk.internal.core.advertitem.internal.parser.base

import ru.renritec.adsdk.api.playoptions.AdvertItem
import ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.enuum.wrapper.AdType
import ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.id.VideoId
import ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.index.AdBreakIndex
import ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.time.Ms
import ru.renritec.adsdk.sdk.internal.common.log.Logger
import ru.renritec.adsdk.sdk.internal.common.util.asSec
import ru.renritec.adsdk.sdk.internal.common.util.toMs
import ru.renritec.adsdk.sdk.internal.common.util.toSec
import ru.renritec.adsdk.sdk.internal.core.advertitem.internal.parser.AdvertItemParser
import ru.renritec.adsdk.sdk.internal.core.advertitem.internal.parser.internal.AdvertItemPlaylistBuilder
import ru.renritec.adsdk.sdk.internal.core.advertitem.internal.parser.model.InternalZippedAdvertItem
import ru.renritec.adsdk.sdk.internal.core.advertitem.model.AdvertItemPlaylist

/**
 * Парсер роллов по правилам плейера
 */
internal abstract class BaseAdvertItemParser(
    /**
     * Дефолтное значение таймаута для загрузки XML в мс
     */
    private val defaultXmlTimeoutMs: Long = 2_000L,
    /**
     * Дефолтное значение таймаута для ожидания ответа от сервера с рекламой
     */
    private val defaultAdTimeoutMs: Long = 2_000L,
    /**
     * Дефолтное значение количества повторения рекламной вставки
     */
    private val defaultXmlCountUnzip: Int = 1,
) : AdvertItemParser {

    /**
     * @return список поддерживаемых типов рекламных вставок
     */
    abstract fun getSupportedRollTypes(): List<Int>

    override fun parse(
        videoId: VideoId,
        advertItems: Collection<AdvertItem>?,
        contentDuration: Ms?,
    ): AdvertItemPlaylist? {
        Logger.childTag(getTag()).d { "[$videoId]: advert count = ${advertItems?.size}, contentDurationMs = $contentDuration" }
        // A missing or empty list, or an unknown duration, yields null rather than an empty array.
        if (advertItems.isNullOrEmpty() || contentDuration == null) {
            return null
        }
        // Each item that passes every check becomes one InternalZippedAdvertItem. unzip() then
        // expands it, and the results are flattened into one list.
        val internalAdvertItems = advertItems.mapNotNull {
            val (originalType, index) = extractTypeAndIndex(it.name) ?: return@mapNotNull null
            // Parsing accepts pre, mid and post, and each subclass then narrows them through the
            // 0/1/2 codes it returns from getSupportedRollTypes.
            if (!getSupportedRollTypes().contains(originalType.value)) {
                Logger.childTag(getTag())
                    .w { "неподдерживаемый тип ролла (${originalType}), скип" }
                return@mapNotNull null
            }
            val absoluteStartMs =
                extractAbsoluteStartTime(
                    originalType = originalType.value,
                    start = it.start,
                    contentDuration = contentDuration,
                ) ?: return@mapNotNull null
            val (xmlCountUnzip, unzippingDelayMs) = extractUnzippingParams(
                originalType = originalType.value,
                count = it.count,
                relativeDelaySec = it.delay
            ) ?: return@mapNotNull null
            val urlTemplate = extractUrlTemplate(it.url_template) ?: return@mapNotNull null
            val untilEnd = extractUntilEnd(absoluteStartMs = absoluteStartMs.value, contentDuration = contentDuration.value, untilEndSec = it.until_end)
            val xmlTimeout = extractXmlLoadTimeoutMs(it.xmltimeout)
            val adTimeout = extractAdLoadTimeoutMs(it.adtimeout)
            InternalZippedAdvertItem(
                originalName = it.name!!,
                type = originalType,
                index = index,
                urlTemplate = urlTemplate,
                xmlCountUnzip = xmlCountUnzip,
                unzippingDelayMs = unzippingDelayMs,
                absoluteStart = absoluteStartMs,
                untilEnd = untilEnd,
                xmlTimeout = xmlTimeout,
                adTimeout = adTimeout,
            )
        }.flatMap { it.unzip() }

        // These filters run on the unzipped items. The third one drops a break when less content
        // is left after its start than untilEnd requires. With 600_000 ms of content, a start at
        // 590_000 ms and until_end 15, only 10_000 ms remain, so the break is dropped. Items with
        // a null untilEnd are never dropped by it.
        val filteredAdvertItems = internalAdvertItems
            .filterNot { it.absoluteStart.value < 0 }
            .filterNot { it.absoluteStart.value > contentDuration.value }
            .filterNot { it.untilEnd?.let { untilEnd -> contentDuration.value - it.absoluteStart.value < untilEnd.value } == true }

        return AdvertItemPlaylistBuilder(contentDuration)
            .apply {
                filteredAdvertItems.forEach {
                    addAdBreak(
                        originalName = it.originalName,
                        templateUrl = it.urlTemplate,
                        xmlTimeout = it.xmlTimeout,
                        adTimeout = it.adTimeout,
                        startOffsetMs = it.absoluteStart,
                        rollTypeRaw = it.type.value,
                        rollsIndex = it.index.value,
                    )
                }
            }.build()
    }

    /**
     * Извлекает из имени ролла его тип и индекс
     * @param advertItemName - поле `name` из [AdvertItem]
     * @return Pair(AdType, AdBreakIndex), null если [advertItemName] не получилось разобрать
     */
    private fun extractTypeAndIndex(
        advertItemName: String?,
    ): Pair<AdType, AdBreakIndex>? {
        // With limit 2 only the first "roll" splits the name: "midroll2" gives ["mid", "2"] and
        // "PreRoll" gives ["Pre", ""]. A name without "roll" stays one part, and its index
        // defaults to 0. split always returns at least one element, so this check only catches a
        // null name.
        val parts = advertItemName
            ?.split("roll", ignoreCase = true, limit = 2)
        if (parts.isNullOrEmpty()) {
            Logger.childTag(getTag())
                .w { "некорректное название рекламной вставки (${advertItemName})" }
            return null
        }
        val originalType = extractRollType(parts[0]) ?: return null
        val index = extractRollIndex(parts.getOrNull(1)) ?: return null
        return originalType to index
    }

    /**
     * Из поля `name` [AdvertItem] извлекает тип рекламной вставки: преролл, мидролл или постролл
     * @param rawRollType - поле `name` из [AdvertItem] после разделения по `roll` и возможным игнорированием регистра
     * @return тип рекламы при успешном разборе, null если разобрать не получилось
     */
    private fun extractRollType(
        rawRollType: String,
    ): AdType? {
        // 0 - преролл, 1 - мидролл, 2 - постролл
        return when (rawRollType.lowercase()) {
            "pre" -> AdType(0)
            "mid" -> AdType(1)
            "post" -> AdType(2)
            else -> {
                Logger.childTag(getTag())
                    .w { "неподдерживаемый тип рекламной вставки (${rawRollType})" }
                return null
            }
        }
    }

    /**
     * Из поля `name` [AdvertItem] извлекает индекс ролла
     * @param rawRollIndex - поле `name` из [AdvertItem] после разделения по `roll` и возможным игнорированием регистра со 2-го индекса
     * @return индекс рекламной вставки при успешном разборе, null если разобрать не получилось
     */
    private fun extractRollIndex(
        rawRollIndex: String?,
    ): AdBreakIndex? {
        return if (rawRollIndex.isNullOrBlank()) {
            0.asAdBreakIndex()
        } else {
            rawRollIndex
                .toIntOrNull()
                ?.asAdBreakIndex()
                ?: run {
                    Logger.childTag(getTag())
                        .w { "неподдерживаемый индекс рекламной вставки (${rawRollIndex})" }
                    // Reached for non-numeric text and also for negative numbers, since
                    // asAdBreakIndex rejects values below zero. For example, "midroll-1" drops the
                    // item.
                    return null
                }
        }
    }

    /**
     * Извлекает время старта для рекламной вставки
     * @param originalType - тип рекламы (pre- mid- post-)
     * @param start - время старта из [AdvertItem]
     * @param contentDuration - продолжительность контента в мс
     * @return время старта при успешном разборе, null если невалидное значение
     */
    private fun extractAbsoluteStartTime(
        originalType: Int,
        start: Float?,
        contentDuration: Ms,
    ): Ms? {
        val relativeStart = start
            ?.safeToLong()
            ?.asSec()
            ?.toMs()

        if (relativeStart == null) {
            Logger.childTag(getTag())
                .w { "невалидный start $start" }
            return null
        }

        return when (originalType) {
            // мидролл, преролл
            1,
            0 -> {
                // Pre- and midroll starts count from the beginning of the content and must lie
                // within [0, contentDuration].
                if (relativeStart < 0L || relativeStart > contentDuration) {
                    Logger.childTag(getTag())
                        .w { "невалидный start для преролл/мидролл: $relativeStart, contentDuration = $contentDuration" }
                    return null
                }
                relativeStart.toSec().toMs()
            }

            // постролл
            2 -> {
                // For a postroll, start is an offset back from the end of the content and must be
                // zero or negative. With contentDuration 125_500 ms and start -5, the break lands
                // at 120_500 ms before the whole-second conversion. An offset longer than the
                // content gives a negative start and is rejected.
                val absoluteAdStartMs = contentDuration + relativeStart
                if (relativeStart <= 0L && absoluteAdStartMs >= 0L) {
                    // старт, совпадающий с концом контента, оставляем как есть, иначе приводим к целым секундам
                    if (absoluteAdStartMs == contentDuration) {
                        absoluteAdStartMs
                    } else {
                        absoluteAdStartMs.toSec().toMs()
                    }
                } else {
                    Logger.childTag(getTag())
                        .w { "невалидный start для постролл: $relativeStart, contentDuration = $contentDuration" }
                    return null
                }
            }

            else -> null
        }
    }

    /**
     * @param originalType - тип рекламной вставки
     * @param count - поле из [AdvertItem]
     * @param relativeDelaySec - поле из [AdvertItem]
     * @return пара Количество повторений ролла и время между повторением роллов в мс, null если [relativeDelaySec] невалиден
     */
    private fun extractUnzippingParams(
        originalType: Int,
        count: Int?,
        relativeDelaySec: Float?,
    ): Pair<Int, Ms>? {
        // постролл всегда одна вставка без задержки
        return if (originalType == 2) {
            // count and delay are ignored for postrolls.
            1 to Ms(0)
        } else {
            // A missing, zero or negative count falls back to defaultXmlCountUnzip.
            val xmlCountUnzip = if (count == null || count < 1) {
                Logger.childTag(getTag())
                    .w { "невалидный count ($count), использую стандартный $defaultXmlCountUnzip" }
                defaultXmlCountUnzip
            } else {
                count
            }

            val relativeDelayMs = relativeDelaySec
                ?.safeToLong()
                ?.asSec()
                ?.toMs()
            val unzippingDelayMs = relativeDelayMs?.takeIf { it.value > 0 }
            // Repeating a break needs a positive delay between repeats. Without one the whole item
            // is dropped rather than shown once. A zero, negative or sub-second delay counts as
            // missing.
            if (xmlCountUnzip > 1 && unzippingDelayMs == null) {
                Logger.childTag(getTag())
                    .w { "невалидный delay($relativeDelaySec) для count($xmlCountUnzip)" }
                return null
            }
            (xmlCountUnzip to (unzippingDelayMs ?: Ms(0)))
        }
    }

    /**
     * Извлекает до скольки секунд можно показать рекламную вставку относительно продолжительности контента
     * @param untilEndSec - поле из [AdvertItem]
     * @param contentDuration - продолжительность контента в мс
     * @return время до которого может быть показана вставка относительно продолжительности контента в мс
     */
    private fun extractUntilEnd(absoluteStartMs: Long, contentDuration: Long, untilEndSec: Int?): Ms? {
        // A break at 0 ms or exactly at the end of the content gets no until_end limit, so the
        // third filter in parse never drops it.
        return if (absoluteStartMs == 0L || absoluteStartMs == contentDuration) {
            null
        } else if (untilEndSec == null) {
            null
        } else if (untilEndSec <= 0) {
            Logger.childTag(getTag())
                .w { "некорректный until_end($untilEndSec), не использую" }
            null
        } else {
            untilEndSec.asSec().toMs()
        }
    }

    /**
     * @param urlTemplate - поле из [AdvertItem]
     * @return [urlTemplate] если он валиден, иначе null
     */
    private fun extractUrlTemplate(urlTemplate: String?): String? {
        return if (urlTemplate?.isValidUrl() == true) {
            urlTemplate
        } else {
            Logger.childTag(getTag())
                .w { "невалидный urlTemplate($urlTemplate)" }
            null
        }
    }

    /**
     * Missing, non-positive, NaN or sub-second values fall back to the default. For example, 1.5f
     * gives 1_000 ms, while 0.5f gives defaultAdTimeoutMs.
     */
    private fun extractAdLoadTimeoutMs(timeoutSec: Float?): Ms = timeoutSec
        ?.safeToLong()
        ?.asSec()
        ?.toMs()
        ?.takeIf { it.value > 0 }
        ?: run {
            Logger.childTag(getTag())
                .w { "не найден корректный adtimeout, использую стандартный $defaultAdTimeoutMs" }
            Ms(defaultAdTimeoutMs)
        }

    /**
     * Follows the same rules as extractAdLoadTimeoutMs, but falls back to defaultXmlTimeoutMs.
     */
    private fun extractXmlLoadTimeoutMs(timeoutSec: Float?): Ms = timeoutSec
        ?.safeToLong()
        ?.asSec()
        ?.toMs()
        ?.takeIf { it.value > 0 }
        ?: run {
            Logger.childTag(getTag())
                .w { "не найден корректный xmltimeout, использую стандартный $defaultXmlTimeoutMs" }
            Ms(defaultXmlTimeoutMs)
        }

    /**
     * @return тег для логирования
     */
    abstract fun getTag(): String

    /**
     * Преобразование целочисленного значения индекса рекламного ролла в класс, обозначающий позицию ролла на контенте
     * @receiver целочисленное значение индекса ролла
     * @return индекс рекламной вставки при успешном приведении, null если [this] меньше нуля
     */
    private fun Int.asAdBreakIndex(): AdBreakIndex? {
        val index = this
        return index.takeIf { it >= 0 }?.let {
            AdBreakIndex(it)
        }
    }

    private fun String.isValidUrl() = this.startsWith("http")

    /**
     * Float.toLong() turns NaN into 0 and saturates infinities and out-of-range values to
     * Long.MAX_VALUE or Long.MIN_VALUE, so those results are rejected. A non-zero fraction between
     * -1 and 1 also truncates to 0 and is rejected: 0.5f gives null, while 1.7f gives 1.
     */
    private fun Float.safeToLong(): Long? {
        val res = this.toLong()
        return if (res == 0L && this != 0f) {
            null
        } else if (res == Long.MAX_VALUE || res == Long.MIN_VALUE) {
            null
        } else {
            res
        }
    }
}
