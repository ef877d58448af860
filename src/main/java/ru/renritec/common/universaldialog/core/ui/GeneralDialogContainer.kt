/*
 * Composable that places header above content inside a full-size transparent layer, which scales
 * and fades in and out as visible changes. Taps on the outer layer dismiss the dialog only when
 * cancellable allows it, while the inner column swallows its own taps.
 */
package ru.renritec.common.universaldialog.core.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import ru.renritec.uikit.utils.clickableWithoutIndication

@Composable
internal fun GeneralDialogAnimatedContainer(
    modifier: Modifier = Modifier,
    visible: Boolean,
    onDismissDialog: () -> Unit,
    content: @Composable () -> Unit,
    header: @Composable () -> Unit,
    cancellable: () -> Boolean,
) {
    AnimatedVisibility(
        visible = visible,
        modifier = modifier
            .fillMaxSize()
            .background(color = Color.Transparent)
            .clickableWithoutIndication { if (cancellable()) { onDismissDialog() } },
        enter = scaleIn().plus(fadeIn()),
        exit = scaleOut().plus(fadeOut())
    ) {
        Column(
            modifier = Modifier
                .wrapContentSize(align = Alignment.Center)
                .clickableWithoutIndication(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Header comes first, with content directly below it, both aligned to the start edge.
            header()
            content()
        }
    }
}
