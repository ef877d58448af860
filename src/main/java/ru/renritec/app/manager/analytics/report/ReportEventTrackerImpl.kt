/*
 * Maps report form callbacks to ReportEvent instances sent through AnalyticsManager. The
 * screen-shown methods first store the matching AnalyticsScreen in AnalyticsScreenHolder and then
 * track a page view. The scroll method does not touch the holder and instead derives the screen
 * from the PageType it is given.
 */
package ru.renritec.app.manager.analytics.report

import ru.renritec.analytics.core.manager.AnalyticsManager
import ru.renritec.feedbackform.common.domain.pagetypes.PageType
import ru.renritec.feedbackform.tv.analytics.ReportEventTracker
import ru.renritec.multiplatform.core.analytics.screentracker.AnalyticsScreen
import ru.renritec.multiplatform.core.analytics.screentracker.AnalyticsScreenHolder
import ru.renritec.multiplatform.shared.analytics.scrolltracker.interfaces.ScrolledPercent

class ReportEventTrackerImpl(
    private val screenHolder: AnalyticsScreenHolder,
    private val analyticsManager: AnalyticsManager,
) : ReportEventTracker {

    override fun onIndividualEntityScreenShown() {
        screenHolder.setScreen(AnalyticsScreen.ReportForm.IndividualEntity)
        analyticsManager.trackEvent(ReportEvent.IndividualEntityScreenShown)
    }

    override fun onLegalEntityScreenShown() {
        screenHolder.setScreen(AnalyticsScreen.ReportForm.LegalEntity)
        analyticsManager.trackEvent(ReportEvent.LegalEntityScreenShown)
    }

    override fun onScreenScrolled(percent: ScrolledPercent, pageType: PageType) {
        // The when has no else branch, so a new PageType value stops compilation here until it is
        // mapped to a screen.
        val screen: AnalyticsScreen = when (pageType) {
            PageType.INDIVIDUAL -> AnalyticsScreen.ReportForm.IndividualEntity
            PageType.LEGAL -> AnalyticsScreen.ReportForm.LegalEntity
        }
        analyticsManager.trackEvent(
            ReportEvent.ScreenScrolled(
                percent = percent.toNewAnalyticString(),
                screenName = screen.screenName ?: ""
            )
        )
    }

    /**
     * Example: PERCENT_50 becomes "50_percent", which ends up as the scroll event's label; the
     * when has no else, so every ScrolledPercent value must be listed.
     */
    private fun ScrolledPercent.toNewAnalyticString(): String {
        return when (this) {
            ScrolledPercent.PERCENT_25 -> "25_percent"
            ScrolledPercent.PERCENT_50 -> "50_percent"
            ScrolledPercent.PERCENT_75 -> "75_percent"
            ScrolledPercent.PERCENT_100 -> "100_percent"
        }
    }
}
