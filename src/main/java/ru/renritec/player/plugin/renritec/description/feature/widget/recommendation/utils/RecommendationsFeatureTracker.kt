/*
 * Base for recommendation trackers, implementing the scroll tracker's reattach handshake. Setting
 * pipHasBeenOpened to true arms a private flag. The next onItemsChanged whose list holds a
 * DescriptionFeatureRecommendation then allows reattaching and emits a fresh UUID on
 * reattachedScrollTrackerEvent, and the flag is disarmed. Subclasses receive every item change
 * first through onRecommendationItemsChanged.
 */
package ru.renritec.player.plugin.renritec.description.feature.widget.recommendation.utils

import java.util.UUID

import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

import ru.renritec.player.plugin.renritec.description.core.component.DescriptionPluginFeatureWidget
import ru.renritec.player.plugin.renritec.description.core.utils.DescriptionFeatureWidgetsScrollTracker
import ru.renritec.player.plugin.renritec.description.feature.widget.recommendation.nested.DescriptionFeatureRecommendation

abstract class RecommendationsFeatureTracker : DescriptionFeatureWidgetsScrollTracker {

    override var pipHasBeenOpened: Boolean = false
        set(value) {
            field = value
            // Only true arms the flag. Setting false later does not disarm it; only a qualifying
            // item change does.
            if (value) flag = true
        }
    /**
     * A StateFlow drops values equal to its current one, so a new random UUID makes every reattach
     * signal reach collectors.
     */
    override val reattachedScrollTrackerEvent: MutableStateFlow<Any> = MutableStateFlow(UUID.randomUUID())

    private var flag = false
    override var allowReattachScrollTracker = false

    companion object {
        val collapsedMenuTarget = DescriptionPluginFeatureWidget.Target.Custom("COLLAPSED_MENU_TARGET")
    }

    /**
     * Being final keeps subclasses from skipping the flag handling below.
     */
    final override fun onItemsChanged(
        items: ImmutableList<DescriptionPluginFeatureWidget>,
        target: DescriptionPluginFeatureWidget.Target
    ) {
        onRecommendationItemsChanged(
            items = items,
            target = target
        )

        if (flag) {
            // For example, after PiP opens, a list holding only non-recommendation widgets leaves
            // the flag armed. The first later list with a recommendation fires the reattach.
            if (items.none { it is DescriptionFeatureRecommendation }) {
                return
            }
            // Nothing here resets this to false.
            allowReattachScrollTracker = true
            reattachedScrollTrackerEvent.update { UUID.randomUUID() }
            flag = false
        }
    }

    abstract fun onRecommendationItemsChanged(
        items: List<DescriptionPluginFeatureWidget>,
        target: DescriptionPluginFeatureWidget.Target
    )

    abstract fun trackRecommendationAuthorClick(item: DescriptionFeatureRecommendation, target: Any)

}
