/*
 * Immutable UI state with loading and refresh flags, settings options, history items with their
 * HistoryState, and stub visibility; defaults describe a first-load screen with history not
 * authorized.
 */
package ru.renritec.rutubecore.ui.fragment.own

import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.uikit.main.adapters.settings.options.SettingsOptions

data class OwnViewState(
    val isLoading: Boolean = true,
    val isRefreshing: Boolean = false,
    val loadingHistory: Boolean = false,
    val options: List<SettingsOptions> = listOf(),
    val historyItems: List<FeedItem> = listOf(),
    val historyState: HistoryState = HistoryState.NotAuthorized,
    val stubVisibility: Boolean = false
)
