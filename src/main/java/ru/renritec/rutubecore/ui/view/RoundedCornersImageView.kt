/*
 * Rounds an image view by clipping its drawing to the view outline, leaving the bitmap itself
 * unchanged.
 */
package ru.renritec.rutubecore.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image view clipped to rounded corners of [cornerRadius] px.
 */
class RoundedCornersImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Defaults to 8 dp converted to px, for example 24 px at density 3. RoundRectOutline keeps its
     * radius fixed, so the setter installs a new one.
     */
    var cornerRadius: Float = 8f * resources.displayMetrics.density
        set(value) {
            field = value
            outlineProvider = RoundRectOutline(value)
        }

    init {
        outlineProvider = RoundRectOutline(cornerRadius)
        // Without clipToOutline the outline only shapes shadows and does not clip.
        clipToOutline = true
    }
}
