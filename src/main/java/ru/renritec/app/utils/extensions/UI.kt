package ru.renritec.app.utils.extensions

import android.view.Window

/**
 * The body is empty, so calling this leaves the window unchanged.
 */
fun Window.configureForSber() {
}
