/*
 * Wraps caller content in a rounded Material card with an optional bold heading above it. The
 * heading sits outside the card, and the content sits in a start-aligned column inside it. The
 * content is not scrollable, so callers must handle overflow. With the default elevation of 0 dp
 * the card casts no shadow.
 */
package ru.renritec.common.debugpanel.core.devKit

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ru.renritec.uikit.view.spacer.VerticalSpacer

@Composable
fun PanelRoundedContainer(
    modifier: Modifier = Modifier,
    title: String? = null,
    elevation: Dp = 0.dp,
    shape: Shape = RoundedCornerShape(12.dp),
    backgroundColor: Color = MaterialTheme.colors.surface,
    content: @Composable ColumnScope.() -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // When title is null, both the heading and its 16 dp gap are skipped, so the card starts
        // at the top of the outer column.
        if (title != null) {
            Text(
                text = title,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
            )
            VerticalSpacer(16.dp)
        }
        // The card takes the outer column's full width, so a width set in modifier also sets the
        // card's width. The content colour onBackground becomes the default for text and icons
        // inside.
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = shape,
            backgroundColor = backgroundColor,
            contentColor = MaterialTheme.colors.onBackground,
            elevation = elevation,
        ) {
            // The same colour is drawn again in the same shape, so the corners match the card.
            // Content with its own background still shows inside the card's outline.
            Column(
                modifier = Modifier
                    .background(
                        color = backgroundColor,
                        shape = shape
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The inner Column is the receiver, so caller items stack from the top,
                // start-aligned, and can use ColumnScope modifiers such as weight.
                content.invoke(this)
            }
        }
    }
}
