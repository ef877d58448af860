package ru.renritec.coil.targets

import android.graphics.drawable.Drawable
import android.view.View
import coil3.target.GenericViewTarget

/**
 * Shows the loaded image as the view's background.
 */
class ViewTarget(override val view: View) : GenericViewTarget<View>() {
    override var drawable: Drawable?
        get() = view.background
        set(value) {
            view.background = value
        }
}
