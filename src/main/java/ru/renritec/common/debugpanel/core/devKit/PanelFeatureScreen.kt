/*
 * Lays out a feature screen's content in a vertical column.
 */
package ru.renritec.common.debugpanel.core.devKit

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun PanelFeatureScreen(
    modifier: Modifier = Modifier.padding(24.dp).fillMaxSize(),
    content: @Composable ColumnScope.() -> Unit
) {
    Column(modifier = modifier) {
        content()
    }
}
