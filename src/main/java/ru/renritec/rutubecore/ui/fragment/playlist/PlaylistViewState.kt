/*
 * Immutable snapshot of what the playlist screen shows: its header, description, author
 * subscription block, video list, error panel and loading flags.
 */
package ru.renritec.rutubecore.ui.fragment.playlist

import ru.renritec.multiplatform.shared.managers.subscriptions.domain.models.SubscriptionType
import ru.renritec.multiplatform.shared.managers.subscriptions.legacy.SubscribableState

/**
 * The defaults make up the initial state: every section hidden, subscription state LOADING, header
 * scrolling on, error icon shown and no playlist id. Because this is a data class, a changed state
 * can be built with copy, and two states with the same fields compare equal.
 */
data class PlaylistViewState(
    val title: String = "",
    val thumbnailUrl: String = "",
    val videoCount: String = "",
    val description: String = "",
    val descriptionExpanded: Boolean = false,
    val descriptionIsVisible: Boolean = false,
    val subscribeBlockVisibility: Boolean = false,
    val authorId: Long = 0,
    val isOfficial: Boolean = false,
    val authorName: String = "",
    val authorThumbnail: String = "",
    val subscribableState: SubscribableState = SubscribableState.LOADING,
    val subscriptionType: SubscriptionType = SubscriptionType.MARKERS,
    val subscribersCount: Long = 0,
    val collapseBtnVisibility: Boolean = false,
    val headerIsVisible: Boolean = false,
    val isHeaderScrolling: Boolean = true,
    val videosContainerIsVisible: Boolean = false,
    val errorIsVisible: Boolean = false,
    val errorTitle: String = "",
    val errorSubtitle: String = "",
    val errorIconIsVisible: Boolean = true,
    val loading: Boolean = false,
    val isRefreshing: Boolean = false,
    val playListId:String? = null,
    val isFavoritePlaylist: Boolean = false,
)
