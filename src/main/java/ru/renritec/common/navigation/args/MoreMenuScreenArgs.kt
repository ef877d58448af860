/*
 * Arguments and result for the more-menu screen. The result reports which menu item was chosen.
 */
package ru.renritec.common.navigation.args

import ru.renritec.common.navigation.ScreenResultDispatcher

data class MoreMenuScreenArgs(
    val positionNumber: Int? = null,
    val currentPlayerVideoId: String? = null,
) {
    /**
     * resultId stays null when no item was chosen.
     */
    class Result(
        override val success: Boolean,
        val resultId: MenuItemId? = null,
        override val identifier: java.io.Serializable? = null,
    ) :
        ScreenResultDispatcher.Result {
        enum class MenuItemId {
            AddToPlaylist,
            AddToWatchLater,
            ShareVideo,
            LikeVideo,
            DislikeVideo,
            Speed,
            Complain,
            Download,
            Remove
        }
    }
}
