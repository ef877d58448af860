/*
 * Base dialog fragment that supplies a default background colour resource and adjusts the Material
 * bottom sheet container when edge-to-edge handling applies.
 */
package ru.renritec.common.universaldialog.main

import android.view.View
import androidx.annotation.ColorRes
import com.google.android.material.bottomsheet.BottomSheetDialog
import ru.renritec.common.universaldialog.core.UniversalDialogFragment
import ru.renritec.uikit.utils.isEdgeToEdgeNeedsToBeHandled

abstract class MainUniversalDialogFragment : UniversalDialogFragment() {

    @ColorRes
    override val backgroundColor: Int = R.color.universal_dialog_background

    override fun onAttachedToWindow(dialog: BottomSheetDialog) {
        if (!isEdgeToEdgeNeedsToBeHandled()) {
            return
        }
        val bottomSheet =
            dialog.findViewById<View?>(com.google.android.material.R.id.container)
        // Turns off system-window fitting on the sheet's container, if it exists, so that it does
        // not add inset padding itself.
        bottomSheet?.fitsSystemWindows = false
    }
}
