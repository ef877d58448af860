/*
 * Fans each recommendation-tracker callback out to a list of child trackers, so several trackers
 * receive the same item changes, author clicks and scroll positions. The children are called in
 * list order, one after another. Scroll tracking suspends, so a later tracker's trackScroll starts
 * only after the previous one returns. Item changes reach the children through
 * onRecommendationItemsChanged rather than onItemsChanged, so only this composite's own reattach
 * state reacts to pipHasBeenOpened.
 */
package ru.renritec.player.plugin.renritec.description.feature.widget.recommendation.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import ru.renritec.player.plugin.renritec.description.core.component.DescriptionPluginFeatureWidget
import ru.renritec.player.plugin.renritec.description.feature.widget.recommendation.nested.DescriptionFeatureRecommendation
import ru.renritec.player.plugin.renritec.playerevents.RenritecPlayerEvent
import ru.renritec.player.plugin.renritec.uimode.client.RenritecUiModePluginForClient

/**
 * Трекер скролла, объединяющий несколько трекеров рекомендаций.
 */
class MultipleRecommendationsFeatureTracker(
    private val trackers: List<RecommendationsFeatureTracker>,
    playerEvents: Flow<RenritecPlayerEvent>,
    scrollingState: Flow<Boolean>,
    scope: CoroutineScope,
) : RecommendationsFeatureTracker() {

    init {
        // Обработка перехода между ui режимами
        playerEvents
            .onEach { event ->
                if (event is RenritecPlayerEvent.ChangeUiMode) {
                    when (event.newUiMode) {
                        RenritecUiModePluginForClient.PlayerUiMode.Hidden.name,
                        RenritecUiModePluginForClient.PlayerUiMode.Mini.name,
                        -> Unit
                        RenritecUiModePluginForClient.PlayerUiMode.Fullscreen.name,
                        -> Unit
                        else -> Unit
                    }
                }
            }
            .launchIn(scope)

        scrollingState
            .onEach { isScrolling -> }
            .launchIn(scope)
    }

    override fun onRecommendationItemsChanged(
        items: List<DescriptionPluginFeatureWidget>,
        target: DescriptionPluginFeatureWidget.Target
    ) {
        // Passes the same list and target to every child; an empty trackers list makes this a
        // no-op. The children's onItemsChanged is bypassed, so their reattach flags are not
        // consumed here.
        trackers.forEach { it.onRecommendationItemsChanged(items = items, target = target) }
    }

    override fun trackRecommendationAuthorClick(item: DescriptionFeatureRecommendation, target: Any) {
        // The untyped target is forwarded unchanged.
        trackers.forEach { it.trackRecommendationAuthorClick(item, target) }
    }

    override suspend fun trackScroll(
        firstVisibleIndex: Int?,
        lastVisibleIndex: Int?,
        isScrolling: Boolean,
        target: DescriptionPluginFeatureWidget.Target
    ) {
        // Runs sequentially in the caller's coroutine. If one tracker throws, the exception
        // propagates and the trackers after it get no call for this scroll.
        forEachTracker { tracker ->
            tracker.trackScroll(
                firstVisibleIndex = firstVisibleIndex,
                lastVisibleIndex = lastVisibleIndex,
                isScrolling = isScrolling,
                target = target
            )
        }
    }

    /**
     * Invokes the suspending action on each tracker in list order, waiting for each call to finish
     * before starting the next.
     */
    private suspend fun forEachTracker(action: suspend (RecommendationsFeatureTracker) -> Unit) {
        trackers.forEach { action(it) }
    }

}
