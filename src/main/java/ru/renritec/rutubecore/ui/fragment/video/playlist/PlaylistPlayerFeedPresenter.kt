/*
 * Contract for a playlist player feed presenter that joins list-provider, resource-parent and
 * source-name roles, keeps a mutable playlistUrl and supplies an item presenter per position.
 */
package ru.renritec.rutubecore.ui.fragment.video.playlist

import ru.renritec.rutubecore.analytics.interfaces.IProvideSourceName
import ru.renritec.rutubecore.network.tab.main.PlaylistVideosTabLoader
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourcePresenter
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceView
import ru.renritec.rutubecore.ui.adapter.feed.base.ResourceParentPresenter
import ru.renritec.rutubecore.ui.fragment.feed.IPresenterListProvider

interface PlaylistPlayerFeedPresenter : IPresenterListProvider, ResourceParentPresenter, IProvideSourceName {

    var playlistUrl: String

    /**
     * Both the loader argument and the returned presenter are nullable, so callers must handle a
     * null result.
     */
    fun getOrCreatePresenter(position: Int, loader: PlaylistVideosTabLoader?): BaseResourcePresenter<out BaseResourceView>?
}
