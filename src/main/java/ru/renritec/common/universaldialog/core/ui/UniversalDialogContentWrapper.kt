/*
 * Renders a dialog's content and header inside one of three containers, picked by the dialog type
 * from the composition local, and drives that container's visibility from the lifecycle value
 * passed in. A local state flag sits between the lifecycle and the container. The effect at the
 * end updates the flag, and the container reads it as visible or expanded.
 */
package ru.renritec.common.universaldialog.core.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import ru.renritec.common.universaldialog.core.LocalUniversalDialogType
import ru.renritec.common.universaldialog.core.UniversalDialogType
import ru.renritec.common.universaldialog.core.internal.UniversalDialogLifecycle

@Composable
internal fun UniversalDialogContentWrapper(
    modifier: Modifier = Modifier,
    universalDialogLifecycle: UniversalDialogLifecycle,
    onDismissDialog: () -> Unit,
    content: @Composable () -> Unit,
    header: @Composable () -> Unit,
    cancellable: () -> Boolean
) {
    // Starts false, so the first composition always passes a hidden value to the container, and
    // only the effect below can switch it on.
    val isShow = remember {
        mutableStateOf(false)
    }

    // Read during composition because the effect body cannot read composition locals.
    val focusManager = LocalFocusManager.current

    val type = LocalUniversalDialogType.current

    // Every type gets the same content, header, dismissal callback and cancellable predicate; only
    // the container differs.
    when (type) {
        UniversalDialogType.GENERAL -> {
            GeneralDialogAnimatedContainer(
                modifier = modifier,
                visible = isShow.value,
                onDismissDialog = onDismissDialog,
                content = content,
                header = header,
                cancellable = cancellable,
            )
        }

        UniversalDialogType.BOTTOM_SHEET_PANEL -> {
            BottomSheetPanelAnimatedContainer(
                modifier = modifier,
                expanded = isShow.value,
                onDismissDialog = onDismissDialog,
                content = content,
                header = header,
                cancellable = cancellable,
            )
        }

        UniversalDialogType.BOTTOM_SHEET_STANDARD -> {
            BottomSheetAnimatedContainer(
                modifier = modifier,
                expanded = isShow.value,
                onDismissDialog = onDismissDialog,
                content = content,
                header = header,
                cancellable = cancellable,
            )
        }
    }

    // Re-runs whenever the lifecycle value changes, and any value other than SHOWED hides the
    // container. For example, DISMISSED sets the flag to false and then force-clears focus, so a
    // focused field loses focus even if it would keep it.
    LaunchedEffect(universalDialogLifecycle) {
        isShow.value = universalDialogLifecycle == UniversalDialogLifecycle.SHOWED
        if (universalDialogLifecycle == UniversalDialogLifecycle.DISMISSED) {
            focusManager.clearFocus(true)
        }
    }
}
