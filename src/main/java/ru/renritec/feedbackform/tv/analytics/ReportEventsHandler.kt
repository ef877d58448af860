/*
 * Report form analytics: the send outcome with its error text, site URL and reason category, which
 * entity screen was shown, and scroll depth per PageType.
 */
package ru.renritec.feedbackform.tv.analytics

import ru.renritec.feedbackform.common.domain.pagetypes.PageType
import ru.renritec.multiplatform.shared.analytics.scrolltracker.interfaces.ScrolledPercent

interface ReportEventsHandler {
    fun onReportSent(isSuccess: Boolean, errorMessage: String, siteUrl: String, reasonCategory: String)
}

interface ReportEventTracker {
    fun onIndividualEntityScreenShown()
    fun onLegalEntityScreenShown()
    fun onScreenScrolled(percent: ScrolledPercent, pageType: PageType)
}
