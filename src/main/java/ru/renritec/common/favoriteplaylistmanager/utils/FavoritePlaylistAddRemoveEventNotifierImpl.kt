/*
 * Turns each outcome of saving or removing a playlist into a popup that shows a text from the
 * shared string resources. The playlist id is passed in but is not put into any of the messages.
 */
package ru.renritec.common.favoriteplaylistmanager.utils

import dev.icerock.moko.resources.StringResource
import ru.renritec.multiplatform.core.notifications.core.PopupNotificationManager
import ru.renritec.multiplatform.core.resources.MR
import ru.renritec.multiplatform.core.resources.ResourcesProvider

/**
 * Tells the user through a popup notification how saving or removing a playlist ended.
 */
internal class FavoritePlaylistAddRemoveEventNotifierImpl(
    private val popupNotificationManager: PopupNotificationManager,
    private val resourcesProvider: ResourcesProvider,
) : FavoritePlaylistAddRemoveEventNotifier {

    override fun notifyPlaylistAdded(playlistId: String) =
        show(MR.strings.favorite_playlist_saved_notification_message)

    /**
     * An already saved playlist gets the same message as a new save, so a repeated save reads to
     * the user as a success.
     */
    override fun notifyPlaylistAlreadySaved(playlistId: String) =
        show(MR.strings.favorite_playlist_saved_notification_message)

    override fun notifyPlaylistAddFailed(playlistId: String) =
        show(MR.strings.favorite_playlist_save_failed_notification_message)

    override fun notifyPlaylistRemoved(playlistId: String) =
        show(MR.strings.favorite_playlist_removed_notification_message)

    override fun notifyPlaylistRemoveFailed(playlistId: String) =
        show(MR.strings.favorite_playlist_remove_failed_notification_message)

    /**
     * Looks the text up through ResourcesProvider when the popup is shown, then hands the plain
     * string to PopupNotificationManager.
     */
    private fun show(message: StringResource) =
        popupNotificationManager.showNotification(resourcesProvider.getString(message))
}
