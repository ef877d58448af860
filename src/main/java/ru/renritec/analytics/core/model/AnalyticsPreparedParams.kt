package ru.renritec.analytics.core.model

/**
 * Event values derived from a screen name: the name with a leading slash, and the location of the
 * element (the screen name without it).
 */
class AnalyticsPreparedParams(screenName: String?) {
    val screenNameWithSlashFirst: String =
        screenName.orEmpty().let { if (it.startsWith("/")) it else "/$it" }

    val eventElementLocation: String? = screenName?.removePrefix("/")?.takeIf { it.isNotEmpty() }
}
