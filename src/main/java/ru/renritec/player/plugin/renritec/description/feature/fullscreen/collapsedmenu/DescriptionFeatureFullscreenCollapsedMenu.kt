/*
 * Shows a player-panel button that opens and closes the player-overlay screen of the fullscreen
 * collapsed menu. The button is visible only after initialize has run and while the injected menu
 * item list is non-empty. The initialized flag and the item list are combined into one state flow,
 * which is collected eagerly in the given coroutine scope. Screen-drag interception turns the
 * dragging flag into a menu timer action.
 */
package ru.renritec.player.plugin.renritec.description.feature.fullscreen.collapsedmenu

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import ru.renritec.player.plugin.renritec.description.core.RenritecDescriptionParameters
import ru.renritec.player.plugin.renritec.description.core.base.SimpleFeatureExpandedScreen
import ru.renritec.player.plugin.renritec.description.core.component.DescriptionPluginFeatureExpandedScreen.ScreenState
import ru.renritec.player.plugin.renritec.description.core.component.DescriptionPluginFeatureExpandedScreen.ScreenTarget
import ru.renritec.player.plugin.renritec.description.core.component.DescriptionPluginFeaturePlayerPanelButton
import ru.renritec.player.plugin.renritec.description.feature.fullscreen.collapsedmenu.DescriptionFeatureFullscreenCollapsedMenuItem.TimerAction
import ru.renritec.uikit.main.view.button.ExpandIndicationButton
import ru.renritec.uikit.theme.RenritecColor

/**
 * Фича, добавляющая кнопку оверлея плеера, открывающую свёрнутое меню полноэкранного режима
 */
internal class DescriptionFeatureFullscreenCollapsedMenu(
    override val featureId: String,
    menuItems: StateFlow<ImmutableList<DescriptionFeatureFullscreenCollapsedMenuItem>>,
    coroutineScope: CoroutineScope,
) :
    SimpleFeatureExpandedScreen(),
    DescriptionPluginFeaturePlayerPanelButton {

    /**
     * Starts false, so the button stays hidden until initialize runs; clear sets it back to false.
     */
    private val isFeatureInitialized: MutableStateFlow<Boolean> = MutableStateFlow(false)

    // Кнопка видна, только когда фича инициализирована и в меню есть пункты
    override val isPanelButtonVisible: StateFlow<Boolean> =
        combine(isFeatureInitialized, menuItems) { isInitialized, items ->
            isInitialized && !items.isEmpty()
        }.stateIn(coroutineScope, SharingStarted.Eagerly, false)

    /**
     * The parameters are not read; setting the flag alone lets the combined visibility flow
     * re-evaluate against the current items.
     */
    override suspend fun initialize(params: RenritecDescriptionParameters) {
        isFeatureInitialized.value = true
    }
    
    override suspend fun clear() {
        // Screens are hidden before the flag drops, so after clear the button reads false even if
        // three items are still present.
        forceHideAll()
        isFeatureInitialized.value = false
    }
    
    override fun onInterceptScreenDragging(
        target: ScreenTarget,
        isScreenDragging: Boolean,
    ) {
        // Dragging true maps to STOP and dragging false maps to RESET.
        handleTimerAction(
            if (isScreenDragging) {
                TimerAction.STOP
            } else {
                TimerAction.RESET
            },
        )
    }
    
    @Composable
    override fun FeaturePlayerPanelButton(modifier: Modifier) {
        val scope = rememberCoroutineScope()
        
        // The screen-state flow is requested with a composition-bound scope, and isOpen is true
        // only when the overlay target reports Expanded.
        val isOpen =
            getScreenStateAsStateFlow(
                ScreenTarget.PlayerOverlay,
                scope,
            ).collectAsState().value == ScreenState.Expanded
        
        // The indicator's expanded look follows isOpen, and each click toggles the same overlay
        // target that isOpen reads.
        ExpandIndicationButton(
            modifier = modifier,
            expanded = isOpen,
            size = 44.dp,
            iconSize = 24.dp,
            backgroundAlpha = RenritecColor.white,
            onClick = ::toggleOverlayScreen,
        )
    }

    /**
     * Обработка действий таймера меню
     */
    private fun handleTimerAction(timerAction: TimerAction) = when (timerAction) {
        TimerAction.STOP -> Unit
        TimerAction.RESET -> Unit
    }

    companion object
}
