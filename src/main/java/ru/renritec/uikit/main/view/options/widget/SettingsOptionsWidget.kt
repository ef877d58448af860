/*
 * Draws every option item of the given list, in list order, stacked in a full-width column. Unlike
 * a lazy list, the column composes all rows at once, so it suits short, fixed lists of options.
 */
package ru.renritec.uikit.main.view.options.widget

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import kotlinx.collections.immutable.ImmutableList

import ru.renritec.uikit.main.adapters.settings.options.SettingsOptionsItem
import ru.renritec.uikit.main.view.options.items.SettingsOptionsItem

@Composable
fun SettingsOptionsWidget(
    modifier: Modifier = Modifier,
    list: ImmutableList<SettingsOptionsItem>,
) {
    Column(
        modifier = modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start,
    ) {
        // An empty list leaves the column with no children.
        list.forEach { item ->
            SettingsOptionsItem(item = item)
        }
    }
}
