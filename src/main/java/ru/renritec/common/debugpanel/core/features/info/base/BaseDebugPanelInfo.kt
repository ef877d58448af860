/*
 * Base for debug-panel info features: loads a list of items off the main thread through the
 * subclass's getInfo and shows the loading, error or loaded state on screen. Construction starts
 * the first load. updateInfo runs each load in featureScope and publishes the result to viewState.
 * FeatureScreen collects viewState into DebugPanelInfoScreen, so each state change redraws the
 * screen.
 */
package ru.renritec.common.debugpanel.core.features.info.base

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.renritec.common.debugpanel.core.DebugPanelFeature

abstract class BaseDebugPanelInfo() : DebugPanelFeature {

    override val type: DebugPanelFeature.FeatureType = DebugPanelFeature.FeatureType.INFO

    val viewState = MutableStateFlow(DebugPanelInfoViewState(isLoading = true))
    val featureScope = CoroutineScope(Dispatchers.IO)
    var featureUpdatedJob: Job? = null

    init {
        updateInfo()
    }

    internal abstract suspend fun getInfo(): List<DebugPanelInfoItem>

    fun updateInfo() {
        // Cancelling the previous job first stops an older, slower load from overwriting the
        // result of a newer one.
        featureUpdatedJob?.cancel()
        featureUpdatedJob = featureScope.launch {
            // The spinner is shown again only after an error. A refresh after a successful load
            // keeps the current state until the new result replaces it.
            if (viewState.value.isError) {
                viewState.update { DebugPanelInfoViewState(isLoading = true) }
            }

            // CancellationException is rethrown so that a cancelled load ends its job instead of
            // being shown as an error.
            viewState.update {
                // A failed load leaves no items and marks the state as an error
                val info = runCatching { getInfo() }
                    .onFailure { if (it is CancellationException) throw it }
                    .getOrNull()
                DebugPanelInfoViewState(
                    info = info ?: emptyList(),
                    isError = info == null
                )
            }
        }
    }

    @Composable
    override fun FeatureScreen() {
        DebugPanelInfoScreen(viewState = viewState.collectAsState().value)
    }
}
