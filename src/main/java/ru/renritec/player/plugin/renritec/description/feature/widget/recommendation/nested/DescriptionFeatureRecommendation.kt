/*
 * Shows one recommended video in the description panel, either as a padded widget or as an item in
 * the landscape fullscreen menu. Both renderings read the shared moreButtonProcessing flow and
 * send taps to three handlers. An author tap is tracked and then opens the author screen. A video
 * tap opens the player with a source that records whether it came from the collapsed menu. The
 * more action opens the more menu for this video, at this position.
 */
package ru.renritec.player.plugin.renritec.description.feature.widget.recommendation.nested

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.StateFlow
import ru.renritec.common.navigation.args.SourceFrom
import ru.renritec.common.navigation.routers.AuthorRouter
import ru.renritec.common.navigation.routers.MoreMenuRouter
import ru.renritec.common.navigation.routers.PlayerRouter
import ru.renritec.player.plugin.renritec.description.core.RenritecDescriptionParameters
import ru.renritec.player.plugin.renritec.description.core.component.DescriptionPluginFeatureWidget
import ru.renritec.player.plugin.renritec.description.feature.widget.recommendation.domain.VideoRecommendation
import ru.renritec.player.plugin.renritec.description.feature.widget.recommendation.ui.VideoRecommendationMenuItem
import ru.renritec.player.plugin.renritec.description.feature.widget.recommendation.ui.VideoRecommendationWidget
import ru.renritec.player.plugin.renritec.description.feature.widget.recommendation.utils.RecommendationsFeatureTracker
import ru.renritec.player.plugin.renritec.playerevents.RenritecPlayerEventsHolder

class DescriptionFeatureRecommendation(
    private val positionNumber: Int,
    private val authorRouter: AuthorRouter,
    private val playerRouter: PlayerRouter,
    private val currentPlayerVideoId: String,
    private val moreMenuRouter: MoreMenuRouter,
    private val recommendation: VideoRecommendation,
    private val moreButtonProcessing: StateFlow<Boolean>,
    private val playerEventsHolder: RenritecPlayerEventsHolder,
    private val recommendationsTracker: RecommendationsFeatureTracker,
) : VideoRecommendationFeature {

    /**
     * The video id makes each recommendation's id distinct, so "abc" gives
     * "FeatureNestedRecommendationWidget_abc". The test tag below is the same for every
     * recommendation.
     */
    override val featureId: String = "FeatureNestedRecommendationWidget_" + recommendation.videoId

    override val featureTestTag: String = "FeatureNestedRecommendationWidget"

    @Composable
    override fun FeatureWidget(
        modifier: Modifier,
        target: DescriptionPluginFeatureWidget.Target,
    ) {
        // collectAsState recomposes the widget whenever the flow emits, and the current flag is
        // passed down for the widget to handle.
        val processing by moreButtonProcessing.collectAsState()
        VideoRecommendationWidget(
            modifier = modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            state = recommendation,
            onClick = { onWidgetClick(fromFullscreen = false, target = target) },
            onAuthorClick = { onAuthorClick(target) },
            onMoreButtonClick = ::onMoreButtonClick,
            moreButtonProcessing = processing
        )
    }

    @Composable
    override fun LandscapeFullscreenMenuItem(modifier: Modifier) {
        val processing by moreButtonProcessing.collectAsState()
        // The menu item is not given the processing flag. Instead, the long-click lambda checks it
        // and does nothing while it is true.
        VideoRecommendationMenuItem(
            modifier = modifier,
            state = recommendation,
            onClick = {
                onWidgetClick(
                    fromFullscreen = true,
                    target = RecommendationsFeatureTracker.collapsedMenuTarget
                )
            },
            onAuthorClick = {
                onAuthorClick(RecommendationsFeatureTracker.collapsedMenuTarget)
            },
            onVideoItemLongClick = { if (!processing) onMoreButtonClick() },
        )
    }

    /**
     * Tracking runs before navigation, and this feature is passed so the tracker can tell which
     * recommendation was tapped.
     */
    fun onAuthorClick(target: DescriptionPluginFeatureWidget.Target) {
        recommendationsTracker.trackRecommendationAuthorClick(this, target)
        authorRouter.toAuthor(recommendation.authorScreenArgs)
    }

    /**
     * The menu item always passes collapsedMenuTarget, so fromCollapsedMenu is true there. From
     * the widget it is true only if the given target equals that same value.
     */
    fun onWidgetClick(fromFullscreen: Boolean, target: DescriptionPluginFeatureWidget.Target) {
        val fromCollapsedMenu =
            target == RecommendationsFeatureTracker.collapsedMenuTarget
        playerRouter.toPlayer(recommendation.playerScreenArgs, SourceFrom.Player.Recommendation(fromCollapsedMenu))
    }

    fun onMoreButtonClick() {
        // copy keeps every other field of the recommendation's own more-menu args and replaces
        // only the list position and the video now playing in the player.
        moreMenuRouter.toMoreMenu(
            recommendation.moreScreenArgs.copy(
                positionNumber = positionNumber,
                currentPlayerVideoId = currentPlayerVideoId,
            )
        )
    }

    /**
     * initialize, clear and release do nothing, because all of this feature's state comes in
     * through the constructor.
     */
    override suspend fun initialize(params: RenritecDescriptionParameters) {
    }

    override suspend fun clear() {
    }

    override suspend fun release() {
    }

}
