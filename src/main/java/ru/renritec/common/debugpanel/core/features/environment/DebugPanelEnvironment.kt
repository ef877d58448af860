/*
 * Debug panel configuration feature that lets the user pick an environment, writing the choice to
 * SettingsProvider and mirroring it in a state flow that the screen observes.
 */
package ru.renritec.common.debugpanel.core.features.environment

import androidx.compose.runtime.Composable
import kotlinx.coroutines.flow.MutableStateFlow
import ru.renritec.common.debugpanel.core.DebugPanelFeature
import ru.renritec.mutliplatform.core.localstorage.preferences.Environment
import ru.renritec.mutliplatform.core.localstorage.preferences.SettingsProvider
import ru.renritec.uikit.utils.collectAsStateWithLifecycle

public class DebugPanelEnvironment(
    private val settingsProvider: SettingsProvider,
) : DebugPanelFeature {

    override val title: String = "Окружение"
    override val type = DebugPanelFeature.FeatureType.CONFIGURATION

    /**
     * Seeded once at construction, so changes made to settingsProvider elsewhere are not reflected
     * here.
     */
    private val environment = MutableStateFlow(settingsProvider.environment)

    @Composable
    override fun FeatureScreen() {
        val environment = environment.collectAsStateWithLifecycle().value
        EnvironmentScreen(environment, ::onEnvironmentChanged)
    }

    fun onEnvironmentChanged(environment: Environment) {
        // The value is persisted first, then emitted so the screen recomposes.
        settingsProvider.environment = environment
        this.environment.value = environment
    }
}
