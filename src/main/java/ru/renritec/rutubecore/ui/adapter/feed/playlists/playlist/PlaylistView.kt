/*
 * Contract for a playlist feed item view. Its presenter pushes a complete display state in one
 * call and separately toggles the more button's loading indicator, with each image given as either
 * a resource id or a URL.
 */
package ru.renritec.rutubecore.ui.adapter.feed.playlists.playlist

import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceView

interface PlaylistView : BaseResourceView {
    fun updateIsMoreButtonLoading(isMoreButtonLoading: Boolean)
    fun updateViewState(state: ViewState)

    data class ViewState(
        val title: String,
        val author: String,
        val authorVisible: Boolean,
        val videoCount: String,
        val cover: ImageRes,
        val poster: ImageRes
    )

    sealed class ImageRes {
        data class Res(val value: Int) : ImageRes()
        data class Url(val value: String) : ImageRes()
    }

}
