/*
 * Draws a row of rounded grey cells showing the characters of a one-time code on a TV screen, with
 * an optional centered message below. TvPincode lays out one OtpCell per position up to length,
 * giving each the code's character at that index or null for a blank cell. When a message is
 * shown, it is built as annotated text whose optional leading and trailing icons sit inline as
 * 20sp placeholders, tinted by the label color from the given TextFieldColors.
 */
package ru.renritec.rupassauth.screen.otp.tv

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ru.renritec.uikit.theme.RenritecColor
import ru.renritec.uikit.tv.R
import ru.renritec.uikit.tv.theme.FontFamily
import ru.renritec.uikit.view.spacer.HorizontalSpacer

@Composable
internal fun TvPincode(
    modifier: Modifier = Modifier,
    code: String = "",
    length: Int,
    showMessage: Boolean = false,
    message: String? = null,
    style: TextStyle = MaterialTheme.typography.caption,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    colors: TextFieldColors = TextFieldDefaults.outlinedTextFieldColors(
        textColor = RenritecColor.white,
        backgroundColor = colorResource(id = R.color.grey),
        errorBorderColor = Color.Transparent,
        errorLabelColor = RenritecColor.red,
        placeholderColor = RenritecColor.grey20,
    ),
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The cell count comes from length, not from code. With length 6 and code "12", six
            // cells appear and the last four are blank. Characters past length are never drawn,
            // and a length of zero leaves the row empty.
            for (index in 0 until length) {
                // The spacer comes before each cell, so the row also starts with an 8dp gap.
                // Length 4 is therefore 4 × (8 + 52) = 240dp wide.
                HorizontalSpacer(8.dp)
                OtpCell(
                    character = code.getOrNull(index),
                    modifier = Modifier.width(52.dp).height(80.dp)
                )
            }
        }
        // The message is drawn only when it is non-null, non-empty and showMessage is true.
        // Otherwise nothing appears under the row.
        if (!message.isNullOrEmpty() && showMessage) {
            val text = buildAnnotatedString {
                if (leadingIcon != null) {
                    // These ids must match the keys of inlineContent below, or the icon slot is
                    // not filled. The separating space is added only when the icon exists.
                    appendInlineContent("leadingIconId")
                    append(" ")
                }
                // Only the message span gets the caller's style. The spaces and icon placeholders
                // keep the Text defaults.
                withStyle(style.toSpanStyle()) {
                    append(message)
                }
                if (trailingIcon != null) {
                    append(" ")
                    appendInlineContent("trailingIconId")
                }
            }

            // The map always holds both entries. An entry whose id was not appended to the text is
            // simply never used.
            val inlineContent = mapOf(
                "leadingIconId" to InlineTextContent(
                    Placeholder(
                        width = 20.sp,
                        height = 20.sp,
                        placeholderVerticalAlign = PlaceholderVerticalAlign.TextTop
                    )
                ) {
                    leadingIcon?.invoke()
                },
                "trailingIconId" to InlineTextContent(
                    Placeholder(
                        width = 20.sp,
                        height = 20.sp,
                        placeholderVerticalAlign = PlaceholderVerticalAlign.TextTop
                    )
                ) {
                    trailingIcon?.invoke()
                },
            )

            Text(
                text = text,
                modifier = Modifier.padding(top = 4.dp),
                color = colors.labelColor(true, true, interactionSource).value,
                textAlign = TextAlign.Center,
                inlineContent = inlineContent
            )

        }
    }
}

/**
 * Draws one code position as a 52sp white glyph centered on a rounded grey background. The
 * caller's modifier sets the cell's size.
 */
@Composable
internal fun OtpCell(
    character: Char?,
    modifier: Modifier,
) {
    Box(
        modifier = modifier.background(
            colorResource(id = R.color.grey),
            RoundedCornerShape(6.dp)
        ),
        contentAlignment = Alignment.TopStart
    ) {
        // A null character becomes an empty string, so a blank cell still shows its background.
        val text = character?.toString() ?: ""
        Text(
            modifier = Modifier.align(Alignment.Center),
            text = text,
            color = RenritecColor.white,
            fontFamily = FontFamily.interFontFamily,
            fontSize = 52.sp,
            style = MaterialTheme.typography.h3
                .copy(
                    baselineShift = BaselineShift(0.1f)
                )
        )
    }
}
