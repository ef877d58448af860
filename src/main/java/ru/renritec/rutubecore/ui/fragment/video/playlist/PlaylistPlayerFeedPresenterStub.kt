package ru.renritec.rutubecore.ui.fragment.video.playlist

import ru.renritec.common.navigation.args.SourceFrom
import ru.renritec.rutubecore.model.ResourceClickInfo
import ru.renritec.rutubecore.network.tab.main.PlaylistVideosTabLoader
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourcePresenter
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceView

/**
 * A playlist panel presenter for hosts that render the panel from the store's state alone: it makes
 * no cell presenters and ignores clicks.
 */
class PlaylistPlayerFeedPresenterStub : PlaylistPlayerFeedPresenter {

    override var playlistUrl: String = ""

    override val parentScreenSlug: String? = null

    override val sourceFrom: SourceFrom = SourceFrom.Playlist

    override fun getOrCreatePresenter(position: Int, loader: PlaylistVideosTabLoader?): BaseResourcePresenter<out BaseResourceView>? = null

    override fun providePresenter(position: Int): BaseResourcePresenter<out BaseResourceView>? = null

    override fun onResourceClick(info: ResourceClickInfo?) = Unit
}
