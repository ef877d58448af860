/*
 * Shows a Material alert dialog with two buttons at once and runs the callback of whichever button
 * is tapped.
 */
package ru.renritec.rutubecore.ui.fragment.profile

import android.content.Context
import android.view.WindowManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import ru.renritec.rutubecore.R

/**
 * A yes/no dialog for the user's own uploads; [width] in px fixes the dialog width (tablets).
 */
fun showCustomUploadVideoDialog(
    context: Context,
    title: String,
    positiveButton: String,
    onPositiveButtonCallback: () -> Unit,
    negativeButton: String,
    onNegativeButtonCallback: () -> Unit,
    width: Int? = null,
) {
    // show() builds and displays the dialog in one step. The returned dialog is kept so its window
    // can be resized after it is shown.
    val dialog = MaterialAlertDialogBuilder(context, R.style.ThemeOverlay_AppTheme_MaterialAlertDialog)
        .setTitle(title)
        .setPositiveButton(positiveButton) { _, _ -> onPositiveButtonCallback() }
        .setNegativeButton(negativeButton) { _, _ -> onNegativeButtonCallback() }
        .show()
    // When width is null, the dialog keeps its themed size. Otherwise its window gets that width
    // in px and wraps its content in height.
    width?.let { dialog.window?.setLayout(it, WindowManager.LayoutParams.WRAP_CONTENT) }
}
