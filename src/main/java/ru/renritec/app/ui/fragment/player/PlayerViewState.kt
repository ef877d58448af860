/*
 * Sits between the presenter and any attached player views, turning each PlayerView call into a
 * Moxy ViewCommand. Each override builds its command and lets the command queue apply the
 * command's strategy through beforeApply. It then forwards the call to every view in mViews and
 * runs afterApply. If no view is attached, the method returns early and leaves the command queued,
 * so Moxy can replay it through the command's apply(view) when a view attaches. mViews and
 * mViewCommands come from MvpViewState and are shared by all methods here.
 */
package ru.renritec.app.ui.fragment.player

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy
import ru.renritec.app.ui.model.ContinueViewData
import ru.renritec.app.ui.model.ErrorViewData
import ru.renritec.app.ui.view.player.tuneview.PlayTuneType
import ru.renritec.app.ui.view.player.tuneview.selectList.SelectTuneData
import ru.renritec.rutubeapi.network.request.resource.RtResourceResult
import ru.renritec.rutubeapi.network.request.video.RtAuthorInfo
import ru.renritec.rutubeapi.network.rtvideo.RtVideo

class `PlayerView$$State` : MvpViewState<PlayerView>(), PlayerView {

    /**
     * True when mViews is null or empty; every override uses it to choose between delivering now
     * and only keeping the command for replay.
     */
    private fun hasNotView() = mViews.isNullOrEmpty()

    /**
     * Replay form of setRecommendations: its apply(view) is used when Moxy restores queued
     * commands, while live calls go straight to the views.
     */
    inner class SetRecommendationsCommand(val recommendations: List<RtResourceResult>) :
        ViewCommand<PlayerView>("setRecommendations", AddToEndSingleStrategy::class.java) {

        override fun apply(view: PlayerView) {
            view.setRecommendations(recommendations)
        }
    }

    override fun setRecommendations(recommendations: List<RtResourceResult>) {
        // This block is Kotlin's scope function with the command as this, not the command's
        // apply(view); because it is inlined, a return inside it exits setRecommendations itself.
        SetRecommendationsCommand(recommendations).apply {
            // Runs before the view check so the command is queued even with no view; under
            // AddToEndSingleStrategy it drops the earlier setRecommendations command and appends
            // this one.
            mViewCommands.beforeApply(this)

            // Returning before afterApply keeps the queued command pending for the next attach.
            if (hasNotView()) return

            for (view in mViews)
                view.setRecommendations(recommendations)

            // AddToEndSingleStrategy leaves the command queued after applying, so a view attaching
            // later still gets the latest list.
            mViewCommands.afterApply(this)
        }
    }

    inner class SetVideoInfoCommand(
        val video: RtVideo
    ) :
        ViewCommand<PlayerView>("setVideoInfo", AddToEndSingleStrategy::class.java) {

        override fun apply(view: PlayerView) {
            view.setVideoInfo(video)
        }
    }

    override fun setVideoInfo(video: RtVideo) {
        SetVideoInfoCommand(video).apply {

            mViewCommands.beforeApply(this)

            if (hasNotView()) return

            for (view in mViews)
                view.setVideoInfo(video)

            mViewCommands.afterApply(this)

        }
    }

    /**
     * Has no arguments, so replay simply repeats the clear on a newly attached view.
     */
    inner class ClearChaptersCommand() :
        ViewCommand<PlayerView>("clearChapters", AddToEndSingleStrategy::class.java) {

        override fun apply(view: PlayerView) {
            view.clearChapters()
        }
    }

    override fun clearChapters() {
        ClearChaptersCommand().apply {

            mViewCommands.beforeApply(this)

            if (hasNotView()) return

            for (view in mViews)
                view.clearChapters()

            mViewCommands.afterApply(this)

        }
    }

    inner class ShowLoadingCommand() :
        ViewCommand<PlayerView>("showLoading", AddToEndSingleStrategy::class.java) {

        override fun apply(view: PlayerView) {
            view.showLoading()
        }
    }

    /**
     * showLoading and removeLoading are separate commands, so both can be queued, ordered by their
     * latest calls. Example: showLoading, removeLoading, showLoading leaves removeLoading then
     * showLoading, so a late view ends up showing loading.
     */
    override fun showLoading() {
        ShowLoadingCommand().apply {
            mViewCommands.beforeApply(this)

            if (hasNotView()) return

            for (view in mViews) view.showLoading()
            mViewCommands.afterApply(this)
        }
    }

    inner class RemoveLoadingCommand() : ViewCommand<PlayerView>(
        "removeLoading",
        AddToEndSingleStrategy::class.java
    ) {

        override fun apply(view: PlayerView) {
            view.removeLoading()
        }


    }

    override fun removeLoading() {
        RemoveLoadingCommand().apply {
            mViewCommands.beforeApply(this)
            if (hasNotView()) return
            for (view in mViews) view.removeLoading()
            mViewCommands.afterApply(this)
        }
    }

    inner class RemoveErrorCommand() :
        ViewCommand<PlayerView>("removeError", AddToEndSingleStrategy::class.java) {

        override fun apply(view: PlayerView) {
            view.removeError()
        }
    }

    override fun removeError() {
        RemoveErrorCommand().apply {
            mViewCommands.beforeApply(this)
            if (hasNotView()) return
            for (view in mViews) view.removeError()
            mViewCommands.afterApply(this)
        }
    }

    /**
     * Keeps all three arguments so a replayed error shows the same data; a null authorInfo is
     * passed on unchanged.
     */
    inner class ShowErrorCommand(
        val errorViewData: ErrorViewData,
        val authorInfo: RtAuthorInfo?,
        val videoId: String
    ) : ViewCommand<PlayerView>("showError", AddToEndSingleStrategy::class.java) {

        override fun apply(view: PlayerView) {
            view.showError(errorViewData, authorInfo, videoId)
        }
    }

    override fun showError(
        errorViewData: ErrorViewData,
        authorInfo: RtAuthorInfo?,
        videoId: String
    ) {
        ShowErrorCommand(errorViewData, authorInfo, videoId).apply {

            mViewCommands.beforeApply(this)

            if (hasNotView()) return

            for (view in mViews)
                view.showError(errorViewData, authorInfo, videoId)

            mViewCommands.afterApply(this)
        }
    }


    inner class ShowContinueCommand(val data: ContinueViewData) :
        ViewCommand<PlayerView>("showContinue", AddToEndSingleStrategy::class.java) {

        override fun apply(view: PlayerView) {
            view.showContinue(data)
        }
    }

    /**
     * Pairs with removeContinue like the loading commands: whichever of the two was called last
     * sits later in the queue and decides what a newly attached view shows.
     */
    override fun showContinue(data: ContinueViewData) {
        ShowContinueCommand(data).apply {

            mViewCommands.beforeApply(this)

            if (hasNotView()) return

            for (view in mViews)
                view.showContinue(data)

            mViewCommands.afterApply(this)
        }
    }

    inner class RemoveContinueCommand() : ViewCommand<PlayerView>(
        "removeContinue",
        AddToEndSingleStrategy::class.java
    ) {

        override fun apply(view: PlayerView) {
            view.removeContinue()
        }
    }

    override fun removeContinue() {
        RemoveContinueCommand().apply {

            mViewCommands.beforeApply(this)

            if (hasNotView()) return

            for (view in mViews)
                view.removeContinue()

            mViewCommands.afterApply(this)
        }
    }

    /**
     * SingleStateStrategy makes beforeApply empty the whole queue before adding this command, so a
     * view attaching afterwards is replayed only this flag plus any newer commands; video info,
     * loading or error state queued earlier is discarded.
     */
    inner class SetIsPlaylistCommand(val isPlaylist: Boolean) :
        ViewCommand<PlayerView>("setIsPlaylist", SingleStateStrategy::class.java) {

        override fun apply(view: PlayerView) {
            view.setIsPlaylist(isPlaylist)
        }
    }

    override fun setIsPlaylist(isPlaylist: Boolean) {
        SetIsPlaylistCommand(isPlaylist).apply {

            mViewCommands.beforeApply(this)

            if (hasNotView())
                return

            for (view in mViews)
                view.setIsPlaylist(isPlaylist)

            mViewCommands.afterApply(this)
        }
    }

    /**
     * Replaces the previous flag command, so only the latest value is replayed.
     */
    inner class SetIsSerialContentCommand(val isSerialContent: Boolean) : ViewCommand<PlayerView>(
        "setIsSerialContent",
        AddToEndSingleStrategy::class.java
    ) {

        override fun apply(view: PlayerView) {
            view.setIsSerialContent(isSerialContent)
        }
    }

    override fun setIsSerialContent(isSerialContent: Boolean) {
        SetIsSerialContentCommand(isSerialContent).apply {

            mViewCommands.beforeApply(this)

            if (hasNotView())
                return

            for (view in mViews)
                view.setIsSerialContent(isSerialContent)

            mViewCommands.afterApply(this)
        }
    }

    /**
     * The last canAccess wins on replay: calling with true then false leaves only the false
     * command queued.
     */
    inner class ChangeControlsAccessCommand(val canAccess: Boolean) :
        ViewCommand<PlayerView>("changeControlsAccess", AddToEndSingleStrategy::class.java) {

        override fun apply(view: PlayerView) {
            view.changeControlsAccess(canAccess)
        }
    }

    override fun changeControlsAccess(canAccess: Boolean) {
        ChangeControlsAccessCommand(canAccess).apply {

            mViewCommands.beforeApply(this)

            if (hasNotView())
                return

            for (view in mViews)
                view.changeControlsAccess(canAccess)

            mViewCommands.afterApply(this)
        }
    }

    /**
     * A null author is stored and replayed like any other value.
     */
    inner class SetAuthorCommand(val author: RtAuthorInfo?) :
        ViewCommand<PlayerView>("setAuthor", AddToEndSingleStrategy::class.java) {

        override fun apply(view: PlayerView) {
            view.setAuthor(author)
        }
    }

    override fun setAuthor(author: RtAuthorInfo?) {
        SetAuthorCommand(author).apply {

            mViewCommands.beforeApply(this)

            if (hasNotView())
                return

            for (view in mViews)
                view.setAuthor(author)

            mViewCommands.afterApply(this)
        }
    }

    /**
     * OneExecutionStateStrategy's afterApply removes the command once it has run, so navigation is
     * not repeated when a view re-attaches.
     */
    inner class NavigateToAuthorCommand(val authorId: Int) :
        ViewCommand<PlayerView>("navigateToAuthor", OneExecutionStateStrategy::class.java) {

        override fun apply(view: PlayerView) {
            view.navigateToAuthor(authorId)
        }
    }

    override fun navigateToAuthor(authorId: Int) {
        NavigateToAuthorCommand(authorId).apply {
            mViewCommands.beforeApply(this)

            // While detached, the command stays queued, runs on the next attach and is then
            // removed.
            if (hasNotView())
                return

            for (view in mViews) {
                view.navigateToAuthor(authorId)
            }

            mViewCommands.afterApply(this)
        }
    }

    /**
     * selectedIndex is forwarded as given; nothing here checks it against options.
     */
    inner class ShowTuneSelectorCommand(
        val type: PlayTuneType,
        val options: List<SelectTuneData>,
        val selectedIndex: Int
    ) : ViewCommand<PlayerView>("showTuneSelector", AddToEndSingleStrategy::class.java) {

        override fun apply(view: PlayerView) {
            view.showTuneSelector(type, options, selectedIndex)
        }
    }

    override fun showTuneSelector(type: PlayTuneType, options: List<SelectTuneData>, selectedIndex: Int) {
        ShowTuneSelectorCommand(type, options, selectedIndex).apply {

            mViewCommands.beforeApply(this)

            if (hasNotView())
                return

            for (view in mViews) {
                view.showTuneSelector(type, options, selectedIndex)
            }

            mViewCommands.afterApply(this)
        }
    }

    inner class OnNewVideoOpenedCommand(val video: RtVideo) :
        ViewCommand<PlayerView>("onNewVideoOpened", AddToEndSingleStrategy::class.java) {

        override fun apply(view: PlayerView) {
            view.onNewVideoOpened(video)
        }
    }

    /**
     * Only the most recently opened video is replayed, since each call replaces the earlier queued
     * one.
     */
    override fun onNewVideoOpened(video: RtVideo) {
        OnNewVideoOpenedCommand(video).apply {

            mViewCommands.beforeApply(this)

            if (hasNotView())
                return

            for (view in mViews) {
                view.onNewVideoOpened(video)
            }

            mViewCommands.afterApply(this)
        }
    }

    /**
     * Carries no data; AddToEndSingleStrategy keeps it queued, so a view attaching later still
     * receives this event once on replay.
     */
    inner class OnNewVideoStartedPlayingCommand :
        ViewCommand<PlayerView>("onNewVideoStartedPlaying", AddToEndSingleStrategy::class.java) {

        override fun apply(view: PlayerView) {
            view.onNewVideoStartedPlaying()
        }
    }

    override fun onNewVideoStartedPlaying() {
        OnNewVideoStartedPlayingCommand().apply {

            mViewCommands.beforeApply(this)

            if (hasNotView())
                return

            for (view in mViews) {
                view.onNewVideoStartedPlaying()
            }

            mViewCommands.afterApply(this)
        }
    }

}
