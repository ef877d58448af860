/*
 * Renders a small text tag from a string resource on the theme's subscription-label colour. Only
 * the top-start and bottom-end corners are rounded, by the given radii. The file also converts
 * pixels to dp using the system display density rather than a context's: for example, 300 px at
 * density 3 gives 100.
 */
package ru.renritec.uikit.main.view.subscriptionlabel

import android.content.res.Resources
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ru.renritec.uikit.main.R
import ru.renritec.uikit.theme.RenritecColor
import ru.renritec.uikit.theme.extendedColors

/**
 * The "by subscription" tag of a video card.
 */
@Composable
fun SubscriptionLabel(
    topStartCornerRadius: Dp,
    bottomEndCornerRadius: Dp,
    modifier: Modifier = Modifier,
) {
    // Background comes before padding, so the colour fills the padded area too; the other two
    // corners stay square. The text is white, at 12 sp.
    Text(
        text = stringResource(R.string.subscribe_label_text),
        modifier = modifier
            .background(
                color = MaterialTheme.extendedColors.subscribeLabel,
                shape = RoundedCornerShape(topStart = topStartCornerRadius, bottomEnd = bottomEndCornerRadius),
            )
            .padding(horizontal = 6.dp, vertical = 2.dp),
        color = RenritecColor.white,
        fontSize = 12.sp,
    )
}

/** Pixels to dp by the system display density. */
internal fun Float.toDp(): Float = this / Resources.getSystem().displayMetrics.density
