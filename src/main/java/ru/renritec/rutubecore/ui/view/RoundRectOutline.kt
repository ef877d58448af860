package ru.renritec.rutubecore.ui.view

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/**
 * Outlines the whole view as a rectangle with corners of [radius] px, for clipToOutline.
 */
class RoundRectOutline(private val radius: Float) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, radius)
    }
}
