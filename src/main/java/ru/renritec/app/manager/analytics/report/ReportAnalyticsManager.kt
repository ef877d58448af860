/*
 * Sends each complaint outcome as a single COMPLAIN event carrying the action, link, reason and
 * error name.
 */
package ru.renritec.app.manager.analytics.report

import ru.renritec.analytics.old.core.model.actions.AnalyticsActions
import ru.renritec.analytics.old.core.model.keys.AnalyticsKeys
import ru.renritec.app.manager.analytics.AnalyticsProvider
import ru.renritec.app.manager.analytics.models.TvAnalyticsEventsEnum
import ru.renritec.feedbackform.tv.analytics.ReportEventsHandler

/**
 * The complaint form's result in the old analytics.
 */
class ReportAnalyticsManager(
    private val analyticsProvider: AnalyticsProvider,
) : ReportEventsHandler {

    /**
     * The action is SHOW_SUCCESS or SHOW_FAIL, chosen by isSuccess. An empty errorMessage becomes
     * a null ERROR_NAME, so a successful send with "" reports no error name. siteUrl and
     * reasonCategory go as given.
     */
    override fun onReportSent(isSuccess: Boolean, errorMessage: String, siteUrl: String, reasonCategory: String) {
        analyticsProvider.sendEvent(
            TvAnalyticsEventsEnum.COMPLAIN,
            mapOf(
                AnalyticsKeys.ACTION to if (isSuccess) AnalyticsActions.SHOW_SUCCESS else AnalyticsActions.SHOW_FAIL,
                AnalyticsKeys.LINK to siteUrl,
                AnalyticsKeys.REASON to reasonCategory,
                AnalyticsKeys.ERROR_NAME to errorMessage.ifEmpty { null },
            ),
        )
    }
}
