/*
 * Compose screen for choosing an environment: a restart notice sits above a radio group of every
 * Environment id, and the picked id is reported back as an Environment.
 */
package ru.renritec.common.debugpanel.core.features.environment

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.dp
import ru.renritec.common.debugpanel.core.devKit.PanelFeatureScreen
import ru.renritec.mutliplatform.core.localstorage.preferences.Environment
import ru.renritec.uikit.theme.extendedColors
import ru.renritec.uikit.view.controls.RadioGroup
import ru.renritec.uikit.view.spacer.VerticalSpacer

@Composable
public fun EnvironmentScreen(
    selectedEnvironment: Environment,
    onEnvironmentChanged: (Environment) -> Unit,
) {
    // Read during composition so the selection callback can clear focus from any focused field
    // before reporting.
    val focusManager = LocalFocusManager.current
    PanelFeatureScreen {
        Text(
            text = "Требуется перезагрузка для корректного применения окружения.",
            color = MaterialTheme.extendedColors.textPrimary
        )
        VerticalSpacer(8.dp)

        // Items and the initial selection are both ids. A selected id is mapped back through
        // Environment.values() with find, which takes the first match, so ids must be unique for
        // the lookup to be unambiguous.
        RadioGroup(
            modifier = Modifier.fillMaxWidth(),
            items = Environment.values().map { it.id },
            initialSelected = selectedEnvironment.id,
            onSelected = { value ->
                focusManager.clearFocus()
                // Unknown ids fall back to production
                onEnvironmentChanged(
                    Environment.values().find { it.id == value } ?: Environment.PROD
                )
            }
        )
    }
}
