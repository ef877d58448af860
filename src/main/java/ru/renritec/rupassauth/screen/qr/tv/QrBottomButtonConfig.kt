/*
 * Immutable bundle of alignment, width, string-resource label and click callback that a Compose
 * layout reads to place and draw one bottom button.
 */
package ru.renritec.rupassauth.screen.qr.tv

import androidx.annotation.StringRes
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.Dp

data class QrBottomButtonConfig(
    val alignment: Alignment,
    val width: Dp,
    @StringRes val textRes: Int,
    val onClick: () -> Unit,
)
