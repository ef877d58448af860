package ru.renritec.app.manager.analytics

/**
 * The screen the old analytics reports events from: its id and type from [AnalyticsScreenParams]
 * and an optional name (a category or a video title).
 */
class AnalyticsScreen private constructor(
    var screenId: Int?,
    var screenType: String?,
    var screenName: String?,
    val className: String?,
) {
    constructor(
        analyticsScreenName: AnalyticsScreenParams,
        categoryAnalyticsScreenName: String? = null,
    ) : this(analyticsScreenName.screenId, analyticsScreenName.screenType, categoryAnalyticsScreenName, null)

    constructor(className: String?, screenName: String?) : this(null, null, screenName, className)
}
