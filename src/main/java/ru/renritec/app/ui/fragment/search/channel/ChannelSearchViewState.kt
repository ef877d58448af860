/*
 * Immutable state of the channel search screen; results is nullable, so no list can be told apart
 * from an empty one.
 */
package ru.renritec.app.ui.fragment.search.channel

import ru.renritec.rutubecore.model.feeditems.FeedItem

data class ChannelSearchViewState(
    val isLoading: Boolean = false,
    val searchString: String = "",
    val results: List<FeedItem>? = null,
    val isRationaleDialogOpened: Boolean = false,
    val isKeyboardVisible: Boolean = true,
    val searchStringFrom: SearchFrom = SearchFrom.KEYBOARD,
)
