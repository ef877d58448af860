/*
 * Helpers for classic Android views. One appends a coloured required mark to a TextInputLayout
 * hint. The other inflates dialog_two_choice into an AlertDialog, fills its title, message and two
 * buttons, and shows it.
 */
package ru.renritec.uikit.main.utils

import android.app.Activity
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.widget.Button
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.appcompat.app.AlertDialog
import androidx.core.text.inSpans
import androidx.core.view.isVisible
import com.google.android.material.textfield.TextInputLayout
import ru.renritec.uikit.main.R

/**
 * Marks a field as required: a star of the given colour after its hint.
 */
fun TextInputLayout.markRequired(@ColorInt color: Int) {
    // A null hint counts as empty, so an unset hint becomes just " *"; a second call appends a
    // second star.
    hint = SpannableStringBuilder(hint ?: "").append(" ").inSpans(ForegroundColorSpan(color)) { append("*") }
}

/**
 * A dialog with a title, an optional message and two buttons; each button closes it.
 */
fun Activity.showStyledDialog(
    title: String,
    message: String?,
    leftButtonText: String,
    onLeftButtonClick: () -> Unit,
    rightButtonText: String,
    onRightButtonClick: () -> Unit,
) {
    // Inflated with no parent, because setView on the builder attaches it to the dialog created
    // next.
    val view = LayoutInflater.from(this).inflate(R.layout.dialog_two_choice, null)
    val dialog = AlertDialog.Builder(this).setView(view).create()
    view.findViewById<TextView>(R.id.dialogTitle).text = title
    view.findViewById<TextView>(R.id.dialogMessage).apply {
        text = message
        // A null or empty message leaves the view gone, so it takes no space.
        isVisible = !message.isNullOrEmpty()
    }
    view.findViewById<Button>(R.id.dialogLeftButton).apply {
        text = leftButtonText
        setOnClickListener { onLeftButtonClick(); dialog.dismiss() }
    }
    view.findViewById<Button>(R.id.dialogRightButton).apply {
        text = rightButtonText
        setOnClickListener { onRightButtonClick(); dialog.dismiss() }
    }
    dialog.show()
}
