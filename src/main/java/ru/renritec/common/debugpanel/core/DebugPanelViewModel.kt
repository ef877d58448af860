/*
 * Tracks debug panel navigation as a StateFlow that shows either the root feature list or one
 * opened feature. Clicking a feature swaps in its title and a fresh scroll state. The navigation
 * button and back presses rebuild the initial state, which reuses one shared scroll state so the
 * root list keeps its position.
 */
package ru.renritec.common.debugpanel.core

import android.content.Context
import androidx.compose.foundation.ScrollState
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import ru.renritec.common.debugpanel.core.utils.AppRestarter
import ru.renritec.common.navigation.routers.BackRouter

class DebugPanelViewModel(
    private val router: BackRouter,
    private val context: Context,
    private val features: List<DebugPanelFeature>,
) : ViewModel() {

    /**
     * Every initial state shares this instance, so the root list's scroll position survives
     * opening and closing features.
     */
    private val mainScreenScrollState = ScrollState(0)

    private val viewStateFlow = MutableStateFlow(createInitialState())
    internal val viewState: StateFlow<DebugPanelViewState>
        get() = viewStateFlow.asStateFlow()

    internal fun onRestartAppClicked() {
        AppRestarter(context = context).restartApp()
    }

    internal fun onFeatureClicked(feature: DebugPanelFeature) {
        // A feature with isShowRootAppBar false gets the title "Debug Panel" instead of its own.
        viewStateFlow.update { prevState ->
            prevState.copy(
                title = feature.title.takeIf { feature.isShowRootAppBar } ?: DEBUG_PANEL_TITLE,
                currentFeature = feature,
                scrollState = ScrollState(0),
            )
        }
    }

    fun onNavigationButtonClicked() {
        // At the root this leaves the panel through the router, and inside a feature it returns to
        // the list.
        if (viewStateFlow.value.currentFeature == null) {
            router.back()
        } else {
            viewStateFlow.update { createInitialState() }
        }
    }

    fun onBackPressed(): Boolean {
        val currentFeature = viewStateFlow.value.currentFeature ?: return false
        val isProcessed = currentFeature.onBackPressed()
        if (!isProcessed) {
            viewStateFlow.update { createInitialState() }
        }
        // This is true whenever a feature is open, even when the feature declined the press,
        // because the panel then closes it. It is false only at the root.
        return true
    }

    private fun createInitialState() = DebugPanelViewState(
        title = DEBUG_PANEL_TITLE,
        scrollState = mainScreenScrollState,
        features = features,
        currentFeature = null,
    )

    companion object {
        private const val DEBUG_PANEL_TITLE = "Debug Panel"
    }
}
