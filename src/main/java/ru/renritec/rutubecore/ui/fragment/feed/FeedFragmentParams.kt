/*
 * Holds the settings a feed screen is created with; only tab is required, and every other field
 * has a default.
 */
package ru.renritec.rutubecore.ui.fragment.feed

import java.io.Serializable

import ru.renritec.rutubecore.model.tab.Tab

/**
 * Java serialization also writes tab, so Tab must be Serializable or writing this object fails at
 * runtime.
 */
data class FeedFragmentParams(
    val tab: Tab,
    val loadAfterStart: Boolean = false,
    val useSwipeRefresh: Boolean = true,
    val isFromPlayer: Boolean = false,
    val isHeaderPart: Boolean = false,
    val channelId: String? = null,
    val authorId: String? = null
) : Serializable
