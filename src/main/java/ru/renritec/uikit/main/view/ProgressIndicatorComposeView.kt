/*
 * Wraps ProgressIndicator in an Android View so it can be placed from XML layouts. Colour, size,
 * stroke width and duration are read from styled attributes once into immutable fields, which
 * Content passes to the composable.
 */
package ru.renritec.uikit.main.view

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.Dp
import ru.renritec.uikit.main.R

internal class ProgressIndicatorComposeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AbstractComposeView(context, attrs, defStyleAttr) {

    private val color: Color
    private val indicatorSize: Dp
    private val strokeWidth: Dp
    private val animationDuration: Int

    init {
        // Missing attributes fall back to white, 20, 4 and 1000. Size and stroke are read as plain
        // integers taken as dp, so 24 becomes Dp(24f). The array is recycled after reading.
        context.obtainStyledAttributes(attrs, R.styleable.ProgressIndicatorComposeView).run {
            color = Color(getColor(R.styleable.ProgressIndicatorComposeView_color, Color.White.toArgb()))
            indicatorSize = Dp(getInt(R.styleable.ProgressIndicatorComposeView_indicatorSizeDp, 20).toFloat())
            strokeWidth = Dp(getInt(R.styleable.ProgressIndicatorComposeView_strokeWidthDp, 4).toFloat())
            animationDuration = getInt(R.styleable.ProgressIndicatorComposeView_animationDurationMillis, 1_000)
            recycle()
        }

        // Disposing on detach stops the infinite animation; reattaching builds a new composition
        // from the same fields.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)
    }

    @Composable
    override fun Content() {
        ProgressIndicator(
            color = color,
            indicatorSize = indicatorSize,
            strokeWidth = strokeWidth,
            animationDuration = animationDuration,
        )
    }
}
