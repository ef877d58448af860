/*
 * Analytics callbacks for the terms screen: one event each for showing it, a successful link load,
 * a reload-link click and scroll depth, each carrying the link.
 */
package ru.renritec.rupassauth.screen.terms.api

import ru.renritec.multiplatform.shared.analytics.scrolltracker.interfaces.ScrolledPercent

public interface TermsScreenLogger {
    public fun onTermsScreenShowed(
        title: String,
        link: String,
    )

    public fun onTermsScreenLinkLoadedSucceed(
        screenName: String,
        link: String,
    )

    public fun onTermsScreenReloadLinkClicked(
        screenName: String,
        link: String,
    )

    public fun onTermsScreenScrolled(
        percent: ScrolledPercent,
        link: String,
    )
}
