/*
 * Turns feed scroll and visibility events into analytics calls. The public setters write into four
 * state flows, and init starts collectors on a background scope that call the injected logger for
 * each new value. Recommendation cards are logged only while the recommendations block is visible.
 * Common-feed blocks are logged only for shelf container styles, and main-tab blocks are always
 * logged. State flows skip a value equal to the current one, so reporting the same block twice in
 * a row logs once.
 */
package ru.renritec.rutubecore.ui.listeners.recycler

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.renritec.rutubecore.analytics.FeedRecCard
import ru.renritec.rutubecore.analytics.interfaces.IMainAppAnalyticsLogger
import ru.renritec.rutubecore.application.RtApp
import ru.renritec.rutubecore.network.style.CellStylesProvider
import ru.renritec.rutubecore.network.style.isShelfContainer

class ScrollEventHandler(
    private val cellStyleProvider: CellStylesProvider = RtApp.component.cellStylesProvider
) : KoinComponent {

    companion object {
    }

    /**
     * Collectors run on the Default dispatcher, so logger calls happen off the caller's thread,
     * and a lagging collector sees only the latest value.
     */
    private val eventScope = CoroutineScope(Dispatchers.Default)

    // Карточки рекомендаций, показанные на главной
    private val recItemsFlow = MutableStateFlow<List<FeedRecCard>?>(null)

    // Видимость блока рекомендаций
    private val recVisibilityFlow = MutableStateFlow(false)

    // Последний показанный блок главной вкладки
    private val mainTabBlockFlow = MutableStateFlow<MainBlockScrollSource?>(null)

    // Последний показанный блок общей ленты; учитываются только полки
    private val commonTabFeedFlow = MutableStateFlow<CommonBlockScrollSource?>(null)

    private val mainAppAnalyticsLogger: IMainAppAnalyticsLogger by inject()

    init {
        RtApp.component.inject(this)

        // Nothing is logged until a non-null list arrives. After that, a change to either the list
        // or the visibility re-runs the block, so hiding and showing recommendations again logs
        // the same cards again.
        recItemsFlow
            .filterNotNull()
            .combine(recVisibilityFlow) { recItems, isRecommendationsVisible ->
                if (isRecommendationsVisible) {
                    mainAppAnalyticsLogger.recBlockMainShowed(recItems)
                }
            }
            .launchIn(eventScope)

        commonTabFeedFlow
            .filterNotNull()
            .filter { it.cellStyle.isShelfContainer(cellStyleProvider) }
            .onEach { feedBlockSource ->
                if (feedBlockSource.cellStyle == cellStyleProvider.yappyFeedContainer()) {
                    // The yappy container is reported with only its index, while other shelves
                    // send names, slug and the fixed "renritec" argument.
                    mainAppAnalyticsLogger.onYappyBlockShowed(
                        feedBlockSource.index
                    )
                } else {
                    mainAppAnalyticsLogger.onCommonBlockShowed(
                        feedBlockSource.bubbleName,
                        feedBlockSource.itemName,
                        feedBlockSource.index,
                        "renritec",
                        feedBlockSource.slug
                    )
                }
            }
            .launchIn(eventScope)

        // The yappy container adds the "renritec" argument. Every other style uses the overload
        // without it.
        mainTabBlockFlow
            .filterNotNull()
            .onEach { cardsSource ->
                if (cardsSource.cellStyle == RtApp.component.cellStylesProvider.yappyFeedContainer()) {
                    // This comparison uses the provider from RtApp.component, not the constructor
                    // parameter.
                    mainAppAnalyticsLogger.onMainBlockShowed(
                        cardsSource.bubbleName,
                        cardsSource.itemName,
                        cardsSource.index,
                        "renritec"
                    )
                } else {
                    mainAppAnalyticsLogger.onMainBlockShowed(
                        cardsSource.bubbleName,
                        cardsSource.itemName,
                        cardsSource.index
                    )
                }
            }
            .launchIn(eventScope)
    }

    /**
     * Switching from false to true while cards are already set logs those cards.
     */
    fun recommendationsVisible(isVisible: Boolean) {
        recVisibilityFlow.value = isVisible
    }

    fun showedRecommendationsMain(items: List<FeedRecCard>) {
        recItemsFlow.value = items
    }

    fun mainTabItemShowed(source: MainBlockScrollSource) {
        mainTabBlockFlow.value = source
    }

    fun commonFeedTabItemShowed(source: CommonBlockScrollSource) {
        commonTabFeedFlow.value = source
    }
}
