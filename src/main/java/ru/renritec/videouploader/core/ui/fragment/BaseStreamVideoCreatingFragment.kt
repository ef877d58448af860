package ru.renritec.videouploader.core.ui.fragment

import androidx.annotation.LayoutRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

/**
 * The common part of the video upload and stream creation forms: the error dialog in the host's
 * theme, which can close the form.
 */
abstract class BaseStreamVideoCreatingFragment(@LayoutRes layoutId: Int) : Fragment(layoutId) {

    abstract val alertDialogTheme: Int

    abstract fun notifyFragmentFinish()

    fun showErrorDialog(title: String?, message: String?, quit: Boolean) {
        AlertDialog.Builder(requireContext(), alertDialogTheme)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .setOnDismissListener { if (quit) notifyFragmentFinish() }
            .create()
            .show()
    }
}
