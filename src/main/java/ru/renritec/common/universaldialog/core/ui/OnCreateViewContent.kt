package ru.renritec.common.universaldialog.core

import androidx.annotation.ColorRes
import androidx.compose.runtime.Composable
import ru.renritec.common.universaldialog.core.internal.UniversalDialogAnimatedController
import ru.renritec.common.universaldialog.core.internal.UniversalDialogLifecycle
import ru.renritec.common.universaldialog.core.ui.UniversalDialogContentWrapper

/**
 * The dialog's view: header and content in the container of the current dialog type. The
 * background scrim is drawn by the animated controller on the window, not here.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
internal fun OnCreateViewContent(
    header: @Composable () -> Unit,
    content: @Composable () -> Unit,
    animatedController: UniversalDialogAnimatedController,
    @ColorRes backgroundColor: Int,
    universalDialogLifecycle: UniversalDialogLifecycle,
    dismiss: () -> Unit,
    cancelAllowed: Boolean,
) {
    UniversalDialogContentWrapper(
        universalDialogLifecycle = universalDialogLifecycle,
        onDismissDialog = dismiss,
        content = content,
        header = header,
        cancellable = { cancelAllowed },
    )
}
