/*
 * Draws a placeholder card in Compose: an optional icon, a centered title, an optional subtitle
 * and an optional action button, stacked in a column on an optional rounded surface background.
 * The first RenritecStub overload does all the layout; the profile and error overloads only map
 * their own parameter names onto it and leave the rest at its defaults. On a small landscape
 * screen with an icon, the layout switches to a compact mode that scales the icon to 75% and
 * halves the gaps between elements. Each visible element carries an appiumTag so UI tests can find
 * it.
 */
package ru.renritec.uikit.stub

import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.util.Locale
import ru.renritec.core.utils.scaledDisplaySize
import ru.renritec.multiplatform.core.appium.appiumTag
import ru.renritec.uikit.main.theme.FontFamily
import ru.renritec.uikit.theme.extendedColors
import ru.renritec.uikit.utils.ignoreFontScale
import ru.renritec.uikit.utils.isSmallScreen

/**
 * Full form of the stub. iconSize is not used as the icon's size; it is the vertical gap between
 * elements. hasButton defaults to whether actionButtonText was given, but a caller may set it
 * separately.
 */
@Composable
fun RenritecStub(
    modifier: Modifier = Modifier,
    iconRes: Int? = null,
    title: String,
    subtitle: String? = null,
    isSurface: Boolean = true,
    verticalPadding: Dp = 0.dp,
    horizontalPadding: Dp = 24.dp,
    iconSize: Dp = 12.dp,
    actionButtonText: String? = null,
    isButtonEnabled: Boolean = true,
    hasButton: Boolean = actionButtonText != null,
    onActionClick: (() -> Unit)? = null,
) {
    val context = LocalContext.current
    val displayMetrics = context.resources.displayMetrics

    // The orientation is read from the composition local, so a change of orientation reaches this
    // composable through that value.
    val isLandscape =
        LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE

    // Compact layout for small landscape screens showing an icon
    val isResponsive = isLandscape &&
            isSmallScreen() &&
            iconRes != null &&
            displayMetrics.scaledDisplaySize()

    // This is the vertical gap used around the title, under the subtitle and above the button. The
    // compact layout halves it, so the default 12.dp becomes 6.dp. The cached value is keyed on
    // isResponsive and iconSize.
    val halfIconSize = remember(isResponsive, iconSize) {
        // The halved gap applies only in the compact layout, so every other screen keeps the full
        // iconSize.
        if (isResponsive) iconSize / 2 else iconSize
    }
    // The caller's modifier is applied first, then the optional background, then the test tag.
    Box(
        contentAlignment = Alignment.Center,
        modifier = modifier
            .then(
                if (isSurface) {
                    // The surface color is drawn behind the content with 15.dp rounded corners
                    // only when isSurface is true.
                    Modifier.background(
                        color = MaterialTheme.colors.surface,
                        shape = RoundedCornerShape(15.dp)
                    )
                } else {
                    // Without a surface the plain Modifier adds nothing, so the chain stays as the
                    // caller passed it.
                    Modifier
                },
            )
            .appiumTag(tag = "renritec_stub_surface")
    ) {
        // The column aligns its children to the start. The title and subtitle still look centered
        // because they fill the width and center their text, while the icon and button center
        // themselves with align.
        Column(
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top,
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(horizontal = horizontalPadding, vertical = verticalPadding)
        ) {
            // With no icon, the image block is skipped, the title loses its top gap, and
            // isResponsive is false, so the compact layout never applies.
            if (iconRes != null) {
                val icon = painterResource(iconRes)
                // Intrinsic size is in pixels. In the compact layout it shrinks to 75%: a 120x80
                // px icon becomes 90x60. toInt truncates the fractions. The result is cached per
                // isResponsive value and icon, and is reused while both stay the same.
                val imageSize = remember(isResponsive, icon) {
                    // Both axes use the same factor, so the icon keeps its aspect ratio when
                    // shrunk.
                    val scale = 0.75

                    val width =
                        if (isResponsive) icon.intrinsicSize.width * scale else icon.intrinsicSize.width
                    val height =
                        if (isResponsive) icon.intrinsicSize.height * scale else icon.intrinsicSize.height

                    width.toInt() to height.toInt()
                }
                // The cached sizes are in pixels and are turned back into dp here. At a density of
                // 2.0, a 90 px width becomes 45.dp.
                val density = LocalDensity.current
                Image(
                    painter = icon,
                    contentDescription = null,
                    modifier = Modifier.size(
                        width = with(density) { imageSize.first.toDp() },
                        height = with(density) { imageSize.second.toDp() }
                    )
                        .align(Alignment.CenterHorizontally)
                        .appiumTag(tag = "renritec_stub_icon")
                )
            }

            // The title sits halfIconSize below the icon when there is one, and always keeps
            // halfIconSize below itself. With the default 12.dp and no compact layout, there are
            // 12.dp above and 12.dp below it.
            Text(
                text = title,
                color = MaterialTheme.colors.onSurface,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        top = if (iconRes != null) halfIconSize else 0.dp,
                        bottom = halfIconSize
                    )
                    .appiumTag(tag = "renritec_stub_title"),
                fontSize = 20.sp.ignoreFontScale(),
                fontFamily = FontFamily.robotoFontFamily,
                fontWeight = FontWeight.Medium,
                lineHeight = 24.sp.ignoreFontScale(),
                letterSpacing = .15.sp,
                textAlign = TextAlign.Center,
            )

            // A null subtitle draws nothing. When there is a subtitle, its bottom gap separates it
            // from the button.
            subtitle?.let {
                Text(
                    text = it,
                    color = MaterialTheme.colors.onSurface,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            bottom = halfIconSize
                        )
                        .appiumTag(tag = "renritec_stub_subtitle"),
                    fontSize = 14.sp.ignoreFontScale(),
                    lineHeight = 18.sp.ignoreFontScale(),
                    fontFamily = FontFamily.robotoFontFamily,
                    letterSpacing = 0.25.sp,
                    textAlign = TextAlign.Center,
                )
            }


            // The button has no top padding of its own, so its distance from the text comes from
            // the bottom gap of the title or subtitle.
            if (hasButton) {
                // When isButtonEnabled is false, the button takes its disabled colors from the
                // extended theme colors instead of the primary pair.
                val colors = ButtonDefaults.buttonColors(
                    backgroundColor = MaterialTheme.colors.primary,
                    contentColor = MaterialTheme.colors.onPrimary,
                    disabledBackgroundColor = MaterialTheme.extendedColors.dividerColor,
                    disabledContentColor = MaterialTheme.extendedColors.tintOnSurface
                )
                // The click lambda is rebuilt only when onActionClick changes. If onActionClick is
                // null, the button still shows and responds, but a click does nothing.
                Button(
                    colors = colors,
                    enabled = isButtonEnabled,
                    onClick = remember(onActionClick) { { onActionClick?.invoke() } },
                    modifier = Modifier
                        .wrapContentWidth()
                        .defaultMinSize(minHeight = 36.dp)
                        .clip(shape = RoundedCornerShape(4.dp))
                        .align(Alignment.CenterHorizontally)
                        .appiumTag(tag = "renritec_stub_button"),
                ) {
                    // The label is uppercased with Locale.ROOT, so the result does not depend on
                    // the device locale. A null actionButtonText gives an empty label when
                    // hasButton is set to true anyway.
                    Text(
                        modifier = Modifier,
                        text = (actionButtonText ?: "").uppercase(Locale.ROOT),
                        textAlign = TextAlign.Center,
                        fontFamily = FontFamily.robotoFontFamily,
                        letterSpacing = 1.25.sp,
                        fontSize = 14.sp.ignoreFontScale(),
                        fontWeight = FontWeight.Medium
                    )
                }
            }
        }
    }
}

/**
 * The profile screen's form: the image with its padding, one button under the texts.
 */
@Composable
fun RenritecStub(
    modifier: Modifier = Modifier,
    image: Int,
    title: String,
    subtitle: String? = null,
    buttonText: String,
    singleButton: Boolean = true,
    imagePadding: Dp = 12.dp,
    padding: Dp = 24.dp,
    onClick: () -> Unit,
) = RenritecStub(
    modifier = modifier,
    iconRes = image,
    title = title,
    subtitle = subtitle,
    verticalPadding = padding,
    horizontalPadding = padding,
    iconSize = imagePadding,
    actionButtonText = buttonText,
    hasButton = singleButton,
    onActionClick = onClick,
)

/**
 * The error stub's form: the conflict text under the title and a repeat button.
 */
@Composable
fun RenritecStub(
    modifier: Modifier = Modifier,
    iconRes: Int?,
    title: String,
    conflictText: String?,
    repeatButtonText: String,
    onRepeatClick: (() -> Unit)? = null,
) = RenritecStub(
    modifier = modifier,
    iconRes = iconRes,
    title = title,
    subtitle = conflictText,
    actionButtonText = repeatButtonText,
    onActionClick = onRepeatClick,
)
