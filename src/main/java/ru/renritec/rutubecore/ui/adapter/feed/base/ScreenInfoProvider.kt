/*
 * Lets a screen report its main slug and loaded feed tabs.
 */
package ru.renritec.rutubecore.ui.adapter.feed.base

import ru.renritec.rutubeapi.network.request.feed.RtFeedTab

interface ScreenInfoProvider {
    fun getScreenMainSlug(): String?
    fun getLoadedTabs(): List<RtFeedTab>?
}
