/*
 * Renders the Viju button and reports, once on entering composition, that the widget was shown.
 */
package ru.renritec.tv.feature.paidsubscriptions.presentation.view.widgets.moresubscriptions

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier

@Composable
fun MoreSubscriptionsWidget(
    modifier: Modifier = Modifier,
    onWidgetShown: () -> Unit,
    onVijuButtonClick: () -> Unit
) {
    VijuButton(modifier = modifier, onClick = onVijuButtonClick)
    // Keyed on Unit, so recompositions do not repeat the callback.
    LaunchedEffect(Unit) {
        onWidgetShown()
    }
}
