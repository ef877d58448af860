package ru.renritec.rutubecore.manager.analytics

/**
 * actionName, not the constant name, is the value, so renaming a constant keeps it.
 */
enum class `CoreAnalyticsEvents$PlayerEvent$PlayVideoEndScreenEvent$Actions`(
    val actionName: String?
) {
    SHOW("show"),
    CANCEL("cancel"),
    NEXT("next"),
    AUTO("auto")
}
