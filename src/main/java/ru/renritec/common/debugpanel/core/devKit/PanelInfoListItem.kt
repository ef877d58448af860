/*
 * Renders one debug-panel card with a title row and a list of info lines, with optional copying of
 * text to the clipboard. The single-info overload wraps its text in a one-element list, reuses it
 * as the copy text and delegates to the list overload. Copying is offered only when the flag is
 * set and the copy text is non-blank. A long press on the card and a tap on the copy icon both run
 * the same remembered lambda, which writes the clipboard and shows a toast.
 */
package ru.renritec.common.debugpanel.core.devKit

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import ru.renritec.uikit.theme.extendedColors
import ru.renritec.uikit.view.spacer.HorizontalSpacer
import ru.renritec.uikit.view.spacer.VerticalSpacer

/**
 * Because the one info value is both shown and copied, a copy puts exactly the displayed line on
 * the clipboard.
 */
@Composable
fun PanelInfoListItem(
    modifier: Modifier = Modifier
        .fillMaxWidth(),
    title: AnnotatedString,
    info: AnnotatedString,
    isCopyToClipBoardEnabled: Boolean = false,
) = PanelInfoListItem(modifier, title, listOf(info), info, isCopyToClipBoardEnabled)

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun PanelInfoListItem(
    modifier: Modifier = Modifier,
    title: AnnotatedString,
    info: List<AnnotatedString>,
    copyInfo: AnnotatedString? = null,
    isCopyToClipBoardEnabled: Boolean = false,
) {
    val context = LocalContext.current
    val clipboardManager: ClipboardManager = LocalClipboardManager.current
    // A null copyInfo, or one holding only whitespace such as "  ", turns off both the long press
    // and the icon, even when the flag is true.
    val isCopyEnabled = isCopyToClipBoardEnabled && copyInfo.isNullOrBlank().not()
    // Keyed on all three inputs, so the lambda is rebuilt only when one changes, and a new
    // copyInfo never leaves an old lambda copying stale text.
    val onCopy = remember(copyInfo, clipboardManager, context) {
        {
            copyToClipboard(
                copyInfo,
                clipboardManager,
                context
            )
        }
    }
    // onClick is a no-op because combinedClickable requires one; only the long press acts, and
    // with enabled false neither gesture is handled.
    Card(
        modifier = modifier
            .fillMaxWidth()
            .combinedClickable(
                enabled = isCopyEnabled,
                onClick = {},
                onLongClick = onCopy
            ),
        shape = MaterialTheme.shapes.small,
        backgroundColor = MaterialTheme.extendedColors.dividerColor,
        contentColor = MaterialTheme.colors.onBackground,
        border = null,
        elevation = 2.dp
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Weight 1f gives the title all width left over by the spacer and icon, so the
                // icon stays at the row's end.
                Text(
                    text = title,
                    modifier = Modifier.weight(1f),
                )
                if (isCopyEnabled) {
                    HorizontalSpacer(width = 24.dp)
                    Icon(
                        imageVector = Icons.Filled.ContentCopy,
                        contentDescription = null,
                        modifier = Modifier
                            .height(24.dp)
                            .clickable(onClick = onCopy),
                        tint = MaterialTheme.extendedColors.tintOnBackground,
                    )
                }
            }
            // An empty list leaves just the title row, without the extra 8.dp gap.
            if (info.isNotEmpty()) {
                VerticalSpacer(height = 8.dp)
                for (entry in info) {
                    Text(
                        text = entry,
                        style = MaterialTheme.typography.caption,

                        )
                }
            }
        }
    }
    // Sits outside the card, so stacked items are separated by a 1.dp gap.
    VerticalSpacer(height = 1.dp)
}

private fun copyToClipboard(
    string: AnnotatedString?,
    clipboardManager: ClipboardManager,
    context: Context,
) {
    // The UI path already excludes null through isCopyEnabled; this guard covers the nullable
    // parameter itself.
    if (string == null) return
    clipboardManager.setText(string)
    // A long toast confirms the copy to the user.
    Toast.makeText(context, "Скопировано в буффер", Toast.LENGTH_LONG).show()
}
