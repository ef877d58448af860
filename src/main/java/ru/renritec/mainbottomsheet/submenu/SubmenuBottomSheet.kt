/*
 * Shows a submenu in a dialog fragment whose composable header and body share one
 * SubmenuViewModel. When the view is created, the Submenu is read from the arguments and handed to
 * the view model. Close events from the view model dismiss the dialog, and back presses and
 * dismissal are reported back to it. A private resolver fixes the display type to a standard
 * bottom sheet.
 */
package ru.renritec.mainbottomsheet.submenu

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.renritec.common.universaldialog.core.UniversalDialogDisplayStrategyResolver
import ru.renritec.common.universaldialog.core.UniversalDialogType
import ru.renritec.common.universaldialog.main.MainUniversalDialogFragment

internal open class SubmenuBottomSheet : MainUniversalDialogFragment() {
    val viewModel by viewModel<SubmenuViewModel>()

    override val header: (@Composable () -> Unit) = {
        SubmenuHeader(viewModel) { dismiss() }
    }
    override val content: @Composable () -> Unit = {
        SubmenuScreen(viewModel) { dismiss() }
    }

    private val submenuDisplayStrategyResolver by lazy { SubmenuDisplayStrategyResolver() }
    override fun getDisplayStrategyResolver(): UniversalDialogDisplayStrategyResolver = submenuDisplayStrategyResolver

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val submenu = getSubmenu()

        // If the argument is absent, null or not a Submenu, there is nothing to show, so the
        // dialog closes before the view model receives any submenu.
        if (submenu == null) {
            dismiss()
            return
        }

        viewModel.onGetSubmenu(submenu)

        // Collected in the fragment's lifecycleScope, so every close event dismisses the dialog
        // until the fragment is destroyed.
        viewModel
            .observeOnCloseEvent()
            .onEach {
                dismiss()
            }
            .launchIn(lifecycleScope)
    }

    override fun onBackPressed(): Boolean {
        viewModel.onBackPressed()

        // Every back press is consumed here and routed to the view model.
        return true
    }

    private fun getSubmenu(): Submenu? {
        return arguments?.getSerializable("arg_submenu") as? Submenu
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        viewModel.onDismiss()
    }

    private inner class SubmenuDisplayStrategyResolver :
        UniversalDialogDisplayStrategyResolver {
        override fun resolveType(
            rootWindowConfiguration: UniversalDialogDisplayStrategyResolver.WindowConfiguration,
        ): UniversalDialogType {
            return UniversalDialogType.BOTTOM_SHEET_STANDARD
        }

        override fun resolveFullscreenMode(
            rootWindowConfiguration: UniversalDialogDisplayStrategyResolver.WindowConfiguration,
        ): Boolean {
            // Fullscreen mode follows the root window's own setting.
            return rootWindowConfiguration.isFullscreen
        }

    }

    companion object {

    }
}
