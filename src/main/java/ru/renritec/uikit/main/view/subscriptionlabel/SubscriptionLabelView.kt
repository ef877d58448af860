/*
 * Hosts the Compose SubscriptionLabel inside a classic Android view so XML layouts can set its
 * top-start and bottom-end corner radii. Both radii are read from styled attributes once, at
 * construction, and Content hands the stored values to the composable on every composition.
 */
package ru.renritec.uikit.main.view.subscriptionlabel

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import ru.renritec.uikit.main.R

/**
 * Элемент интерфейса - тег подписки
 */
class SubscriptionLabelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbstractComposeView(context, attrs, defStyleAttr) {

    private var topStartCornerRadius: Dp = 0.dp
    private var bottomEndCornerRadius: Dp = 0.dp

    private val topStartCornerRadiusDefault = 6.dp
    private val bottomEndCornerRadiusDefault = 0.dp

    init {
        context.obtainStyledAttributes(attrs, R.styleable.SubscriptionLabelView).apply {
            topStartCornerRadius = getDimension(
                R.styleable.SubscriptionLabelView_topStartCornerRadius,
                defTopStartValue(),
            ).toDp().dp


            bottomEndCornerRadius = getDimension(
                R.styleable.SubscriptionLabelView_bottomEndCornerRadius,
                defBottomEndValue()
            ).toDp().dp

            // The TypedArray is recycled only after both dimensions have been read from it.
            recycle()
        }
    }

    @Composable
    override fun Content() {
        SubscriptionLabel(
            topStartCornerRadius = topStartCornerRadius,
            bottomEndCornerRadius = bottomEndCornerRadius
        )
    }


    /**
     * Turns the 6 dp default into pixels with the system display density, because getDimension
     * takes its fallback in pixels; at density 2.0 this gives 12f.
     */
    private fun defTopStartValue(): Float {
        return topStartCornerRadiusDefault.value * Resources.getSystem().displayMetrics.density
    }

    private fun defBottomEndValue(): Float {
        return bottomEndCornerRadiusDefault.value * Resources.getSystem().displayMetrics.density
    }
}
