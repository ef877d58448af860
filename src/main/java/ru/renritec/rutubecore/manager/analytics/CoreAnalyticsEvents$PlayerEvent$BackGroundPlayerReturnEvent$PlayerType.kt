package ru.renritec.rutubecore.manager.analytics

/**
 * Every entry passes a non-null typeName, though the type allows null.
 */
enum class `CoreAnalyticsEvents$PlayerEvent$BackGroundPlayerReturnEvent$PlayerType`(
    val typeName: String?
) {
    PIP("PIP"),
    BG("BG")
}
