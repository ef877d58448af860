/*
 * Serializable data holding a tabs URL and an optional list of feed sources.
 */
package ru.renritec.rutubecore.ui.fragment.tabs

import java.io.Serializable
import ru.renritec.rutubeapi.network.request.feed.RtFeedSource

data class TabsSources(
    val tabsUrl: String,
    val resources: List<RtFeedSource>? = null,
) : Serializable
