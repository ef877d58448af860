/*
 * Draws an optional title above a vertical list of string options, each a radio button plus a bold
 * clickable label. Tapping either control reports the item through onSelected and then marks it
 * selected in local state, which decides which button shows as checked. Items are matched against
 * the selection by string equality.
 */
package ru.renritec.uikit.view.controls

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.MaterialTheme
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
fun RadioGroup(
    modifier: Modifier = Modifier,
    items: List<String>? = null,
    initialSelected: String? = null,
    title: String? = null,
    onSelected: (value: String) -> Unit = {},
) {
    // remember has no key, so initialSelected is read only on first composition, and later changes
    // to it from the caller do not move the selection.
    var selected: String? by remember { mutableStateOf(initialSelected) }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        if (title != null)
            Text(
                text = title,
                modifier = Modifier.padding(start = 14.dp),
                color = MaterialTheme.colors.onSurface,
            )
        // A null list draws only the title. Duplicate strings render as separate rows that all
        // appear selected together.
        items?.forEach { item ->
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // onSelected fires before the state update, and it also fires when the tapped item
                // is already selected.
                RadioButton(
                    selected = selected == item,
                    onClick =
                    {
                        onSelected(item)
                        selected = item
                    },
                )
                // The tap offset passed to onClick is ignored, so a tap anywhere on the label
                // selects the item just as the button does.
                ClickableText(
                    text = AnnotatedString(item),
                    modifier = Modifier.padding(start = 8.dp),
                    style = TextStyle(
                        color = MaterialTheme.colors.onSurface,
                        fontWeight = FontWeight.Bold
                    ),
                    onClick = {
                        onSelected(item)
                        selected = item
                    }
                )
            }
        }
    }
}
