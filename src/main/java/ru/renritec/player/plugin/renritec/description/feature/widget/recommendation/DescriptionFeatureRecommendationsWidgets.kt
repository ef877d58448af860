/*
 * Loads recommended videos for the current video and shows them both as description widgets and as
 * a fullscreen collapsed menu item, with one list state behind both. initialize launches a load
 * job in the feature's own scope. That job first publishes a single
 * DescriptionFeatureRecommendationsLoaded entry, then replaces it with recommendation features
 * deduplicated by video id. The widgets flow and the composable menu both read that same list, and
 * the menu also sends timer actions based on scrolling. clear cancels the load and empties the
 * list, while release cancels the whole scope.
 */
package ru.renritec.player.plugin.renritec.description.feature.widget.recommendation

import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.renritec.common.navigation.routers.AuthorRouter
import ru.renritec.common.navigation.routers.MoreMenuRouter
import ru.renritec.common.navigation.routers.PlayerRouter
import ru.renritec.multiplatform.shared.managers.favourites.FavouritesManager
import ru.renritec.player.plugin.renritec.description.core.RenritecDescriptionParameters
import ru.renritec.player.plugin.renritec.description.core.component.DescriptionPluginFeatureWidget
import ru.renritec.player.plugin.renritec.description.core.component.DescriptionPluginFeatureWidgetsGroup
import ru.renritec.player.plugin.renritec.description.core.utils.attachDescriptionScrollTracker
import ru.renritec.player.plugin.renritec.description.feature.fullscreen.collapsedmenu.DescriptionFeatureFullscreenCollapsedMenuItem
import ru.renritec.player.plugin.renritec.description.feature.widget.recommendation.data.RecommendationsRepository
import ru.renritec.player.plugin.renritec.description.feature.widget.recommendation.nested.DescriptionFeatureRecommendation
import ru.renritec.player.plugin.renritec.description.feature.widget.recommendation.nested.DescriptionFeatureRecommendationsLoaded
import ru.renritec.player.plugin.renritec.description.feature.widget.recommendation.nested.VideoRecommendationFeature
import ru.renritec.player.plugin.renritec.description.feature.widget.recommendation.ui.VideoRecommendationsFullscreenCollapsedMenuItem
import ru.renritec.player.plugin.renritec.description.feature.widget.recommendation.utils.RecommendationsFeatureTracker
import ru.renritec.player.plugin.renritec.playerevents.RenritecPlayerEvent
import ru.renritec.player.plugin.renritec.playerevents.RenritecPlayerEventsHolder

internal class DescriptionFeatureRecommendationsWidgets(
    override val featureId: String,
    private val repository: RecommendationsRepository,
    private val authorRouter: AuthorRouter,
    private val playerRouter: PlayerRouter,
    private val moreMenuRouter: MoreMenuRouter,
    private val favouritesManager: FavouritesManager,
    private val playerEventsHolder: RenritecPlayerEventsHolder,
    private val recommendationsTracker: RecommendationsFeatureTracker,
    private val mutableTimerActionsEvent: MutableSharedFlow<DescriptionFeatureFullscreenCollapsedMenuItem.TimerAction>,
) : DescriptionPluginFeatureWidgetsGroup, DescriptionFeatureFullscreenCollapsedMenuItem {

    /**
     * The SupervisorJob keeps a failing child from cancelling the scope or its other children. The
     * scope lives until release cancels it.
     */
    private val featureScope: CoroutineScope = CoroutineScope(SupervisorJob())

    private val recommendations: MutableStateFlow<ImmutableList<VideoRecommendationFeature>> =
        MutableStateFlow(persistentListOf())

    /**
     * Eager sharing starts collecting at once in featureScope, so widgets follows recommendations
     * even with no subscribers. It starts as an empty list and stops following when featureScope
     * is cancelled.
     */
    override val widgets: StateFlow<List<DescriptionPluginFeatureWidget>> = recommendations
        .map { it.toList() }
        .stateIn(featureScope, SharingStarted.Eagerly, emptyList())

    /**
     * Kept so clear can cancel the running load and wait for it to finish. Stays null until
     * initialize runs.
     */
    private var featureLoadJob: Job? = null

    override suspend fun initialize(params: RenritecDescriptionParameters) {
        // initialize returns right after launching, so the load and both list updates happen
        // asynchronously.
        featureLoadJob = featureScope.launch {
            recommendations.update {
                persistentListOf(DescriptionFeatureRecommendationsLoaded)
            }

            // update is inline, so the suspending repository call runs inside its lambda. If the
            // list changed meanwhile, the compare-and-set loop runs the lambda again, which loads
            // again.
            recommendations.update {
                val result = repository.loadRecommendations(
                    videoId = params.videoId,
                    playInfoOriginType = params.playInfo.originType,
                )

                // A failed load gives null from getOrNull, so the list becomes empty and the
                // placeholder is replaced. distinctBy keeps the first entry per videoId, and
                // positions are counted after that. For example, ids A, B, A give A at 0 and B at
                // 1.
                result.getOrNull().orEmpty().distinctBy { it.videoId }.mapIndexed { index, recommendation ->
                    DescriptionFeatureRecommendation(
                        positionNumber = index,
                        authorRouter = authorRouter,
                        playerRouter = playerRouter,
                        moreMenuRouter = moreMenuRouter,
                        recommendation = recommendation,
                        moreButtonProcessing = favouritesManager.getVideoFavouriteIsNowProcessing(
                            videoId = recommendation.videoId,
                            scope = featureScope,
                        ),
                        playerEventsHolder = playerEventsHolder,
                        recommendationsTracker = recommendationsTracker,
                        currentPlayerVideoId = params.videoId,
                    )
                }.toImmutableList()
            }
        }
    }

    @Composable
    override fun FullscreenCollapsedMenuItem(modifier: Modifier) {
        val recommendations by this.recommendations.collectAsState<ImmutableList<VideoRecommendationFeature>>()
        val lazyListState = rememberLazyListState()

        // The Unit key sends RecommendationsShown once each time this item enters composition, not
        // on every recomposition.
        LaunchedEffect(Unit) {
            playerEventsHolder.sendEventToPlayer(RenritecPlayerEvent.RecommendationsShown)
        }

        // snapshotFlow emits the current value first, so an idle list sends RESET at the start.
        // After that, each scroll start sends STOP and each scroll end sends RESET. Only changes
        // of isScrollInProgress are emitted.
        LaunchedEffect(lazyListState) {
            snapshotFlow { lazyListState.isScrollInProgress }.collect { isActive ->
                if (isActive) {
                    mutableTimerActionsEvent.emit(DescriptionFeatureFullscreenCollapsedMenuItem.TimerAction.STOP)
                } else {
                    mutableTimerActionsEvent.emit(DescriptionFeatureFullscreenCollapsedMenuItem.TimerAction.RESET)
                }
            }
        }

        // Runs on every recomposition with the latest list, so tracking always sees the current
        // items.
        lazyListState.attachDescriptionScrollTracker(
            items = recommendations,
            tracker = recommendationsTracker,
            target = RecommendationsFeatureTracker.collapsedMenuTarget
        )

        VideoRecommendationsFullscreenCollapsedMenuItem(
            modifier = modifier,
            menuItems = recommendations,
            state = lazyListState,
        )
    }

    override suspend fun clear() {
        // Joining ensures the in-flight load cannot write its result after the list is emptied. If
        // initialize never ran, the job is null and nothing is cancelled.
        featureLoadJob?.cancelAndJoin()
        recommendations.update { persistentListOf() }
    }

    override suspend fun release() {
        // Cancelling the scope stops the load job and the eager sharing behind widgets. A later
        // initialize then launches into a cancelled scope.
        featureScope.cancel()
        recommendations.update { persistentListOf() }
    }
}
