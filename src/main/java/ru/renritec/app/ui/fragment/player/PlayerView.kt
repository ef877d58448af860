/*
 * Declares what the player presenter can ask the screen to do: loading, error and continue
 * overlays, video details, author, recommendations, tune selection and control access. Moxy's view
 * state records each call as a command and replays it when a view attaches. Unless a method says
 * otherwise, a newer call replaces the earlier queued call of the same kind.
 */
package ru.renritec.app.ui.fragment.player

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import ru.renritec.app.ui.model.ContinueViewData
import ru.renritec.app.ui.model.ErrorViewData
import ru.renritec.app.ui.view.player.tuneview.PlayTuneType
import ru.renritec.app.ui.view.player.tuneview.selectList.SelectTuneData
import ru.renritec.rutubeapi.network.request.resource.RtResourceResult
import ru.renritec.rutubeapi.network.request.video.RtAuthorInfo
import ru.renritec.rutubeapi.network.rtvideo.RtVideo

@StateStrategyType(AddToEndSingleStrategy::class)
interface PlayerView : MvpView {

    fun changeControlsAccess(canAccess: Boolean)

    fun setRecommendations(recommendations: List<RtResourceResult>)

    fun setVideoInfo(video: RtVideo)

    fun clearChapters()

    fun showLoading()

    fun removeLoading()

    fun removeError()

    fun showError(
        errorViewData: ErrorViewData,
        authorInfo: RtAuthorInfo?,
        videoId: String
    )

    fun showContinue(data: ContinueViewData)
    fun removeContinue()

    /**
     * With SingleStateStrategy, each call clears every queued command and leaves only this one for
     * replay.
     */
    @StateStrategyType(SingleStateStrategy::class)
    fun setIsPlaylist(isPlaylist: Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setIsSerialContent(isSerialContent: Boolean)

    fun setAuthor(author: RtAuthorInfo?)

    /**
     * Runs once: a call made while detached is delivered on the next attach, then dropped.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun navigateToAuthor(authorId: Int)

    fun showTuneSelector(type: PlayTuneType, options: List<SelectTuneData>, selectedIndex: Int)

    fun onNewVideoOpened(video: RtVideo)

    fun onNewVideoStartedPlaying()
}
