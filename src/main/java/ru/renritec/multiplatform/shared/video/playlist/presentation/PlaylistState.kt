/*
 * Holds the immutable state of a playlist screen: status flags, header info and the list of
 * videos. At construction the flags are folded into contentState, one value the UI can switch on.
 * Because contentState is set in the class body, each copy() with changed flags computes it again.
 * PlaylistSaveButtonState is a separate enum and is not derived here.
 */
package ru.renritec.multiplatform.shared.video.playlist.presentation

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import ru.renritec.multiplatform.shared.video.playlist.domain.PlaylistId

data class PlaylistState(
    val isInited: Boolean = false,
    val isInitializing: Boolean = false,
    val isInitializeFailed: Boolean = false,
    val isPlaylistNotAvailable: Boolean = false,
    val isLoadingNextPage: Boolean = false,
    val isFetchingContent: Boolean = false,
    val isFetchContentFailed: Boolean = false,

    val playlistInfo: PlaylistInfo = PlaylistInfo(),
    val playlistVideos: ImmutableList<PlaylistVideo> = persistentListOf(),
) {

    /**
     * Every field is nullable and defaults to null, so a default PlaylistInfo carries no data
     * until it is filled in.
     */
    data class PlaylistInfo(
        val counts: Int? = null,
        val playlistId: PlaylistId? = null,
        val playlistName: String? = null,
        val playlistAuthorName: String? = null,
        val playlistVideoCount: Int? = null,
        val playlistCurrentVideoId: String? = null,
        val playlistCurrentVideoNumber: Int? = null,
    )

    /**
     * Branch order sets priority: not-available beats loading, and loading beats failure. For
     * example, isFetchContentFailed with isFetchingContent still true gives Loading. With no flags
     * set the result is Empty.
     */
    val contentState: PlaylistContentState = when {
        isPlaylistNotAvailable -> PlaylistContentState.NotAvailable
        isInitializing || isFetchingContent -> PlaylistContentState.Loading
        isInitializeFailed || isFetchContentFailed -> PlaylistContentState.Stub
        /**
         * Checked before Content so an initialised playlist with zero videos maps to NoContent.
         */
        isInited && playlistVideos.isEmpty() -> PlaylistContentState.NoContent
        isInited -> PlaylistContentState.Content
        else -> PlaylistContentState.Empty
    }

    data class PlaylistVideo(
        val videoId: String,
        val videoTitle: String,
        val authorName: String,
        val previewImageUrl: String?,
        val videoDuration: String,
        val videoAdditionalInfo: String,
        val isLivestream: Boolean,
        val isAdult: Boolean,
        val originType: String?,
        val streamType: String?,
        val isAudio: Boolean?,
        val ageRating: String?,
        val isAuthorOfficial: Boolean,
        val isNeedShowEye: Boolean,
        val pepper: String?,
        val videoUrl: String?,
    )

    enum class PlaylistContentState {
        Empty, Stub, Loading, NotAvailable, NoContent, Content
    }

    enum class PlaylistSaveButtonState {
        // отсутствует
        SAVE_TO_PLAYLIST,

        // Загрузка
        LOADING,

        // Есть в плейлисте
        PLAYLIST_SAVED
    }
}
