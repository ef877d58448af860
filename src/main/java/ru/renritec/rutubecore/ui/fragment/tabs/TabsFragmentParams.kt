/*
 * Arguments for the tabs screen. Because it is Serializable, every non-transient field type must
 * serialize too for Java serialization to succeed.
 */
package ru.renritec.rutubecore.ui.fragment.tabs

import java.io.Serializable

import ru.renritec.rutubecore.model.feeditems.FeedItem

data class TabsFragmentParams(
    val tabsSources: TabsSources,
    val feedItem: FeedItem,
    val slugToOpen: String? = null,
    val fromCatalog: Boolean = false,
    val fromMainTab: Boolean = false,
    val analyticsTabInfo: TabsParamsTabInfo? = null,
) : Serializable
