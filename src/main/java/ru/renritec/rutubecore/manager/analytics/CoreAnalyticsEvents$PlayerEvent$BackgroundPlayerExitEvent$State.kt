package ru.renritec.rutubecore.manager.analytics

/**
 * stateName is lowercase while constants are uppercase; APP carries "app".
 */
enum class `CoreAnalyticsEvents$PlayerEvent$BackgroundPlayerExitEvent$State`(
    val stateName: String?
) {

    APP("app"),

    BACKGROUND("background")
}
