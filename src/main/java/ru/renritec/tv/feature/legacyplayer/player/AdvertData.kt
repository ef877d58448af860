package ru.renritec.tv.feature.legacyplayer.player

/**
 * The Yandex instream ad place of a video: its page and category ids.
 */
data class AdvertData(
    val adSdkPageId: String,
    val adSdkCategoryId: String,
)
