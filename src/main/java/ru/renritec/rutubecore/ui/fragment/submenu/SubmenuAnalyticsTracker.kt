/*
 * Contract for reporting a chosen submenu action to analytics, along with the video, author and
 * list-position context.
 */
package ru.renritec.rutubecore.ui.fragment.submenu

import ru.renritec.analytics.core.ContentType
import ru.renritec.rutubecore.analytics.submenu.AnalyticsActionSubmenu

interface SubmenuAnalyticsTracker {

    /**
     * authorId, position and playlistId have no defaults, so callers must pass them, even as null.
     */
    fun trackResult(
        analyticsActionSubmenu: AnalyticsActionSubmenu,
        videoId: String = "",
        authorId: String?,
        position: Int?,
        shelvePosition: Int? = null,
        shelveId: String? = null,
        playerCurrentVideoId: String? = null,
        playlistId: String?,
        contentType: ContentType? = null
    )
}
