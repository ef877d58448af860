package ru.renritec.uikit.main.view.options.items

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Sizes of a settings row: the row's paddings and where its bottom divider starts.
 */
internal object SettingsOptionsItemDefaults {

    /** Under the text of a row with a primary icon: 16dp padding, 24dp icon, 12dp gap. */
    val largeDividerOffset = 52.dp
    val smallDividerOffset = 16.dp
    val zeroDividerOffset = 0.dp

    val defaultParentContainerModifier = Modifier
        .fillMaxWidth()
        .heightIn(min = 56.dp)
        .padding(horizontal = 16.dp, vertical = 12.dp)

    val headerContainerModifier = Modifier
        .fillMaxWidth()
        .padding(start = 16.dp, end = 16.dp, top = 16.dp, bottom = 8.dp)
}
