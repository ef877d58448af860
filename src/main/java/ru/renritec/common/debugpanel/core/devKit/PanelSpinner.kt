/*
 * Shows a read-only dropdown selector for the debug panel. A read-only outlined text field is
 * stacked in a Box under a transparent clickable overlay, and tapping the overlay opens a
 * DropdownMenu with one item per string in list. Picking an item closes the menu and passes that
 * string to onSelectionChanged. The open/closed flag is remembered state local to this composable,
 * shared by the overlay, the menu's dismiss callback and each item.
 */
package ru.renritec.common.debugpanel.core.devKit

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import ru.renritec.uikit.view.textfield.RichErrorOutlinedTextField

@Composable
internal fun PanelSpinner(
    list: List<String>,
    preselected: String,
    onSelectionChanged: (selected: String) -> Unit,
    enabled: Boolean = true,
) {
    val selectedItem = remember { mutableStateOf(preselected) }
    // The menu starts closed and is only opened by the overlay, which exists only when enabled is
    // true.
    val expanded = remember { mutableStateOf(false) }
    Box(
        contentAlignment = Alignment.TopStart,
    ) {
        // Box sizes to its largest child, so this keeps the Box at least 32dp square.
        Spacer(modifier = Modifier.size(32.dp))
        // With readOnly set and a no-op onValueChange, the field never changes its text from
        // input; it only displays.
        RichErrorOutlinedTextField(
            value = preselected,
            trailingIcon = {},
            modifier = Modifier.fillMaxWidth(),
            enabled = enabled,
            readOnly = true,
            onValueChange = { },
        )
        DropdownMenu(
            expanded = expanded.value,
            onDismissRequest = { expanded.value = false },
            modifier = Modifier.fillMaxWidth(),
        ) {
            // An empty list gives a menu with no items.
            for (element in list) {
                // Each click closes the menu before notifying the caller, so the popup is gone
                // even if the callback recomposes the parent.
                DropdownMenuItem(
                    onClick = {
                        selectedItem.value = element
                        expanded.value = false
                        onSelectionChanged(element)
                    },
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    Text(
                        text = element,
                        modifier = Modifier.wrapContentWidth(),
                    )
                }
            }
        }
        // Transparent overlay over the read-only field that toggles the menu on click
        if (enabled) Spacer(
            modifier = Modifier
                .matchParentSize()
                .background(Color.Transparent)
                .padding(10.dp)
                .clickable {
                    expanded.value = !expanded.value
                },
        )
    }
}
