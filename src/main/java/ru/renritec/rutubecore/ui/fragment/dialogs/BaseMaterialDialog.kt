/*
 * Holds a separately built AlertDialog in `dialog` and forwards cancel and dismiss to it. It also
 * stores an optional action for subclasses and stacks its own button bar vertically.
 */
package ru.renritec.rutubecore.ui.fragment.dialogs

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog

abstract class BaseMaterialDialog(context: Context) : AlertDialog(context) {

    /**
     * Subclasses assign the dialog they actually show here. While it is null, cancel does nothing
     * and dismiss only dismisses this instance.
     */
    open var dialog: AlertDialog? = null
    var action: (() -> Unit)? = null
        private set

    fun setupAction(action: (() -> Unit)?) {
        this.action = action
    }

    override fun onStart() {
        super.onStart()
        // Кнопки диалога располагаются вертикально и по центру
        val btn1: View? = findViewById(android.R.id.button1)
        // button1 is the positive button. Its parent is changed only when it is a LinearLayout;
        // otherwise the layout stays as it is.
        val btnParent: LinearLayout? = btn1?.parent as? LinearLayout
        btnParent?.run {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
        }
    }

    override fun cancel() {
        dialog?.cancel()
    }

    override fun dismiss() {
        dialog?.dismiss()
        // Cleared so a later dismiss or cancel cannot reach a dialog that is already closed.
        dialog = null
        super.dismiss()
    }

}
