/*
 * Shows a Material alert dialog only while visible is true, filling its confirm and dismiss slots
 * with SimpleAlertDialogButton and its title and message with plain Text. Every button and text
 * part gets a fixed appiumTag so tests can find it. The dialog keeps no state of its own: it
 * invokes the caller's callbacks, and hiding it is left to the caller passing visible = false.
 */
package ru.renritec.uikit.view.dialog

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import ru.renritec.multiplatform.core.appium.appiumTag

/**
 * Диалоговое окно, содержащее простую кнопку подтверждения,
 * с возможностью кастомизации заголовка, тела, стиля и текста кнопки
 * Дополнительный функционал с помощью [dialogProperties]:
 *
 * 1. Можно запретить закрывать диалог по клику на кнопку "назад", поставив dismissOnBackPress в false
 *
 * 2. Можно запретить закрывать диалог по клику вне диалога, поставив dismissOnClickOutside в false
 *  */
@Composable
public fun SimpleAlertDialog(
    visible: Boolean = true,
    title: String,
    message: String,
    titleStyle: TextStyle = LocalTextStyle.current,
    messageStyle: TextStyle = LocalTextStyle.current,
    backgroundColor: Color = MaterialTheme.colors.surface,
    onDismiss: (() -> Unit)? = null,
    onConfirm: (() -> Unit)? = null,
    onDismissButtonClick: (() -> Unit)? = null,
    confirmButtonText: String? = null,
    dismissButtonText: String? = null,
    dialogProperties: DialogProperties = DialogProperties(),
) {
    // When visible is false nothing is composed, so the dialog leaves the screen on the first
    // recomposition after the caller flips the flag.
    if (visible) {
        // The dismiss button calls onDismissButtonClick when it is set; invoke then returns Unit,
        // which is non-null, so the Elvis branch is skipped. Only when onDismissButtonClick is
        // null does the button fall back to onDismiss, the same callback used for back press and
        // outside clicks.
        AlertDialog(
            onDismissRequest = { onDismiss?.invoke() },
            confirmButton = {
                SimpleAlertDialogButton(
                    text = confirmButtonText,
                    onClick = { onConfirm?.invoke() },
                    testTag = "alert_dialog_confirm_button"
                )
            },
            dismissButton = {
                SimpleAlertDialogButton(
                    text = dismissButtonText,
                    onClick = {
                        onDismissButtonClick?.invoke()
                            ?: onDismiss?.invoke()
                    },
                    testTag = "alert_dialog_dismiss_button"
                )
            },
            title = if (title.isBlank()) {
                // A blank title such as "   " passes null, so the dialog lays out no title slot at
                // all rather than an empty one.
                null
            } else {
                {
                    Text(
                        text = title,
                        modifier = Modifier.appiumTag("alert_dialog_title"),
                        style = titleStyle,
                    )
                }
            },
            text = if (message.isBlank()) {
                // The message follows the same blank-means-absent rule as the title.
                null
            } else {
                {
                    Text(
                        text = message,
                        modifier = Modifier.appiumTag("alert_dialog_text"),
                        style = messageStyle,
                    )
                }
            },
            backgroundColor = backgroundColor,
            properties = dialogProperties
        )
    }
}

/**
 * Renders a button-like uppercase label in the primary color; a null text draws nothing, so
 * omitting a button text leaves that slot empty.
 */
@Composable
public fun SimpleAlertDialogButton(
    text: String?,
    testTag: String,
    onClick: () -> Unit
) {
    // The bottom padding sits outside clickable, while the inner 8dp padding sits inside it and
    // enlarges the touch area around the label.
    text?.uppercase()?.let { confirmButtonText ->
        Text(
            text = confirmButtonText,
            modifier = Modifier
                .padding(bottom = 8.dp)
                .clickable(onClick = { onClick() })
                .padding(8.dp)
                .appiumTag(testTag),
            color = MaterialTheme.colors.primary,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            letterSpacing = 0.12.em
        )
    }
}
