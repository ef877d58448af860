/*
 * Holds the jump-to-bottom button's row and a preview as composable lambdas in one object, so
 * JumpToBottom reads its row content from here each time it composes.
 */
package ru.renritec.multiplatform.shared.video.broadcastchat.ui.autoscroll

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.KeyboardArrowDown
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import ru.renritec.multiplatform.shared.video.broadcastchat.R
import ru.renritec.uikit.theme.RenritecColor
import ru.renritec.uikit.theme.extendedColors
import ru.renritec.uikit.view.spacer.HorizontalSpacer

internal object JumpToBottomSingletons {
    /**
     * Declared var, so the lambda can be replaced at run time; a new assignment shows only in
     * compositions that run after it.
     */
    var buttonContent: @Composable () -> Unit = {
        Row(
            modifier = Modifier
                .sizeIn(minWidth = 80.dp)
                .padding(start = 8.dp, end = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // contentDescription is null, so accessibility services skip the arrow and the label
            // beside it carries the meaning.
            Icon(
                imageVector = Icons.Outlined.KeyboardArrowDown,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = MaterialTheme.extendedColors.tintOnBackground
            )
            // An 8dp gap separates the 24dp arrow from the label. The row's 80dp minimum width
            // includes its 8dp start and 16dp end padding, since sizeIn comes before padding.
            HorizontalSpacer(8.dp)
            // The label uses a fixed palette color rather than a theme color, unlike the icon tint
            // and the button background.
            Text(
                stringResource(R.string.broadcast_chat_jump_to_bottom_button_text),
                color = RenritecColor.baliHai,
                fontSize = 14.sp,
                fontWeight = FontWeight.W500,
                letterSpacing = 0.01.em,
                lineHeight = 20.sp
            )
        }
    }

    /**
     * Renders JumpToBottom with a fixed true and a lambda that does nothing.
     */
    var preview: @Composable () -> Unit = {
        JumpToBottom(true, { })
    }
}
