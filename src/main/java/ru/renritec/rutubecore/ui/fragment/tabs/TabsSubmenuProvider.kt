/*
 * Builds the actions bottom-sheet submenu for tabs screens, choosing its items by the SubmenuType
 * passed in. Reading tabsSubmenu titles the menu with the actions string and dispatches on the
 * type to one of four item builders. Each item pairs an icon and a localized title with a
 * TabsSubmenuResult that identifies the chosen action. Strings and favorite checks come through
 * Koin-injected dependencies, so the provider needs a started Koin context. Of the four builders,
 * only the playlist one reads changing state, through the favorite playlists manager.
 */
package ru.renritec.rutubecore.ui.fragment.tabs

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.renritec.common.favoriteplaylistmanager.FavoritePlaylistsManager
import ru.renritec.core.ResourcesProvider
import ru.renritec.mainbottomsheet.submenu.Submenu
import ru.renritec.mainbottomsheet.submenu.SubmenuItem
import ru.renritec.multiplatform.core.resources.MR
import ru.renritec.multiplatform.core.resources.ResourcesProvider as MultiplatformResourcesProvider
import ru.renritec.rutubeapi.network.utils.ChannelType
import ru.renritec.rutubecore.R
import ru.renritec.rutubecore.ui.fragment.tabs.TabsFragmentPresenter.TabsSubmenuResult

class TabsSubmenuProvider(
    val type: SubmenuType,
) : KoinComponent {
    /**
     * Injected lazily by Koin, so it is resolved on first access rather than at construction.
     */
    private val resourcesProvider: ResourcesProvider by inject()
    private val favoritePlaylistsManager: FavoritePlaylistsManager by inject()
    /**
     * Imported under an alias to avoid clashing with the platform ResourcesProvider, and used only
     * for the multiplatform MR favorite strings.
     */
    private val multiplatformResourcesProvider: MultiplatformResourcesProvider by inject()

    /**
     * Computed anew on each read, so the favorite playlist item reflects the manager's state at
     * the moment the menu is requested.
     */
    val tabsSubmenu: Submenu
        get() = Submenu(
            title = resourcesProvider.getString(R.string.submenu_actions),
            items = when (type) {
                is SubmenuType.Channel -> getChannelSubmenuItems(type.channelType)
                SubmenuType.Notification -> getNotificationSubmenuItems()
                SubmenuType.WatchHistory -> getWatchHistorySubmenuItems()
                is SubmenuType.Playlist -> getPlaylistSubmenuItems(
                    playlistId = type.playlistId,
                    authorId = type.authorId,
                )
            }
        )

    /**
     * Получить элементы Submenu для каналов.
     */
    fun getChannelSubmenuItems(channelType: ChannelType?): List<SubmenuItem.Action> {
        return buildList {
            add(
                SubmenuItem.Action(
                    drawableResId = R.drawable.ic_submenu_share,
                    title = resourcesProvider.getString(R.string.share),
                    result = TabsSubmenuResult.TabsShareChannel,
                )
            )
            // A null channel type is not TV_SHOW, so it still gets the report item. TV_SHOW yields
            // one item, and any other value yields two.
            if (channelType != ChannelType.TV_SHOW) {
                add(
                    SubmenuItem.Action(
                        drawableResId = R.drawable.ic_submenu_complain,
                        title = resourcesProvider.getString(R.string.report_this_channel),
                        result = TabsSubmenuResult.TabsComplainChannel,
                    )
                )
            }
        }
    }

    /**
     * Получить элементы Submenu для уведомлений.
     */
    fun getNotificationSubmenuItems(): List<SubmenuItem.Action> {
        // Fixed two-item list, mark all read followed by hide all, which does not depend on any
        // state.
        return listOf(
            SubmenuItem.Action(
                drawableResId = R.drawable.ic_menu_select_24,
                title = resourcesProvider.getString(R.string.menu_notifications_read_all_title),
                result = TabsSubmenuResult.TabsNotificationAllRead,
            ),
            SubmenuItem.Action(
                drawableResId = R.drawable.ic_menu_eye_24,
                title = resourcesProvider.getString(R.string.menu_notifications_hide_all_title),
                result = TabsSubmenuResult.TabsNotificationHide,
            )
        )
    }

    /**
     * Получить элементы Submenu для истории просмотров.
     */
    fun getWatchHistorySubmenuItems(): List<SubmenuItem.Action> {
        return listOf(
            SubmenuItem.Action(
                drawableResId = R.drawable.ic_submenu_delete_from_history,
                title = resourcesProvider.getString(R.string.clear_history),
                result = TabsSubmenuResult.ClearHistory,
            )
        )
    }

    /**
     * Получить элементы Submenu для плейлистов.
     */
    fun getPlaylistSubmenuItems(playlistId: String, authorId: Int): List<SubmenuItem.Action> {
        // Null when the author's playlists may not be favorited, which drops this item and leaves
        // only share and report.
        val favoritePlaylistSubmenuItem =
            if (favoritePlaylistsManager.isAddingPlaylistToFavoriteAllowedForAuthor(authorId)) {
                // Offers the opposite of the current state: a favorite playlist gets a remove
                // item, and any other playlist gets an add item.
                if (favoritePlaylistsManager.getIsPlaylistFavorite(playlistId)) {
                    SubmenuItem.Action(
                        drawableResId = R.drawable.ic_submenu_delete_from_history,
                        title = multiplatformResourcesProvider.getString(MR.strings.favorite_playlist_delete_from_own),
                        result = TabsSubmenuResult.TabsRemovePlaylistFromFavorites,
                    )
                } else {
                    SubmenuItem.Action(
                        drawableResId = R.drawable.ic_submenu_add_playlist_to_favorite,
                        title = multiplatformResourcesProvider.getString(MR.strings.favorite_playlist_add_to_own),
                        result = TabsSubmenuResult.TabsAddPlaylistToFavorites,
                    )
                }
            } else null

        return buildList {
            // The favorite toggle, when present, goes first, so the playlist menu has either three
            // items or two.
            favoritePlaylistSubmenuItem?.let { add(it) }
            add(
                SubmenuItem.Action(
                    drawableResId = R.drawable.ic_submenu_share,
                    title = resourcesProvider.getString(R.string.share),
                    result = TabsSubmenuResult.TabsSharePlaylist,
                )
            )

            add(
                SubmenuItem.Action(
                    drawableResId = R.drawable.ic_submenu_complain,
                    title = resourcesProvider.getString(R.string.report_this_playlist),
                    result = TabsSubmenuResult.TabsComplainOnPlaylist,
                )
            )
        }
    }

    /**
     * Sealed, so the when in tabsSubmenu is exhaustive without an else, and a new subtype will not
     * compile until it gets a branch there.
     */
    sealed interface SubmenuType {
        /**
         * Inline value class wrapping its single nullable channel type.
         */
        @JvmInline
        value class Channel(val channelType: ChannelType?) : SubmenuType

        data object WatchHistory : SubmenuType

        data object Notification : SubmenuType

        /**
         * Plain class, so two instances with equal fields are not equal. Its authorId feeds the
         * favorite permission check.
         */
        class Playlist(val playlistId: String, val authorId: Int) : SubmenuType
    }
}
