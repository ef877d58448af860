package ru.renritec.adsdk.sdk.internal.core.advertitem.model

import ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.time.Ms

/**
 * Рекламная пауза группы: [originalName] — исходное имя вставки, [templateUrl] — шаблон адреса VAST.
 */
class AdvertItemAdBreak(
    val originalName: String,
    val templateUrl: String,
    val xmlTimeout: Ms,
    val adTimeout: Ms,
)
