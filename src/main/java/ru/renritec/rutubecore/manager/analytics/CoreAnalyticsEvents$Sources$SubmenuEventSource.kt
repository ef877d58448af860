package ru.renritec.rutubecore.manager.analytics

/**
 * Values mix Cyrillic labels with Latin keys, and SHORTS carries the capitalised "Shorts".
 */
enum class `CoreAnalyticsEvents$Sources$SubmenuEventSource`(
    val sourceName: String
) {

    SUBSCRIPTIONS("Подписки"),

    WATCH_LATER("Смотреть позже"),

    WATCH_HISTORY("history"),

    SHORTS("Shorts");
}
