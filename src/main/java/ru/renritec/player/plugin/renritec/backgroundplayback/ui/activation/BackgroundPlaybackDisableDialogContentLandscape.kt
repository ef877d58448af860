/*
 * Draws a light-themed landscape panel that explains background playback and offers two actions:
 * close the panel or open login. The panel has rounded top corners, a small handle, a title row
 * with a close icon, a subtitle, the first two options side by side, the last option on its own,
 * and a filled login button. Each option is drawn by the private item composable as an icon
 * followed by text. The panel's backdrop is a solid base color with three radial gradients layered
 * on top by gradientModifier; each gradient is a brush from customRadialGradient, sized from the
 * panel height at draw time.
 */
package ru.renritec.player.plugin.renritec.backgroundplayback.ui.activation

import android.graphics.Shader
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.center
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RadialGradientShader
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.collections.immutable.ImmutableList
import ru.renritec.player.plugin.renritec.backgroundplayback.R
import ru.renritec.uikit.main.theme.RenritecThemeDayNight
import ru.renritec.uikit.theme.RenritecColor
import ru.renritec.uikit.theme.extendedColors
import ru.renritec.uikit.utils.conditional
import ru.renritec.uikit.utils.navigationBarHeightEdgeToEdge
import ru.renritec.uikit.view.spacer.HorizontalSpacer
import ru.renritec.uikit.view.spacer.VerticalSpacer

/**
 * optionList must not be empty, because optionList.last() throws NoSuchElementException on an
 * empty list. The row shows take(2) and the line below shows last(), so three options each appear
 * once, while with two options the second one is shown in both places.
 */
@Composable
internal fun BackgroundPlaybackDisableDialogContentLandscape(
    optionList: ImmutableList<BackgroundPlaybackActivationInfoViewModel.ActivationInfoOption>,
    closeDialog: () -> Unit,
    openAuth: () -> Unit,
) {
    RenritecThemeDayNight(
        isDarkTheme = false,
    ) {
        // Padding comes before clip and background, so the rounded shape, base color and gradients
        // cover only the area inside the 72dp side insets. The base color is drawn first and the
        // gradient layers are drawn over it.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .padding(horizontal = 72.dp)
                .clip(RoundedCornerShape(14.dp, 14.dp, 0.dp, 0.dp))
                .background(MaterialTheme.extendedColors.neutral700to100)
                .gradientModifier(
                    leftColor = RenritecColor.cerulean.copy(alpha = 0.45f),
                    rightColor = RenritecColor.helsinki.copy(alpha = 0.45f),
                    centerColor = RenritecColor.white.copy(alpha = 0.2f),
                )
                .fillMaxWidth()
                .navigationBarHeightEdgeToEdge(),
        ) {
            // Top padding is applied before size, so this handle takes 12dp of height in total: an
            // 8dp gap plus a 4dp bar that is 40dp wide. It uses the panel's base color and is
            // centered on its own, even though the column aligns children to the start.
            Spacer(
                modifier = Modifier
                    .padding(top = 8.dp)
                    .size(width = 40.dp, height = 4.dp)
                    .background(
                        color = MaterialTheme.extendedColors.neutral700to100,
                        shape = RoundedCornerShape(2.dp),
                    )
                    .align(
                        alignment = Alignment.CenterHorizontally
                    )
            )

            // The row aligns children to the top, but the close button overrides this with
            // CenterVertically so it lines up with the middle of the title.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
                modifier = Modifier
                    .padding(
                        start = 24.dp,
                        top = 6.dp,
                        end = 24.dp,
                    )
                    .fillMaxWidth(),
            ) {
                // weight(1f) gives the title all the width left after the 24dp close button. Its
                // centered text is therefore centered in that remaining space, not in the full
                // panel.
                Text(
                    text = stringResource(R.string.plugin_background_playback_activation_info_title_landscape),
                    color = MaterialTheme.extendedColors.neutral50to800,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .weight(1f)
                )

                // The button is sized to 24dp, the same size as its icon. contentDescription is
                // null, so the icon has no spoken label of its own.
                IconButton(
                    onClick = closeDialog,
                    content = {
                        Icon(
                            imageVector = ImageVector.vectorResource(R.drawable.plugin_background_playback_close),
                            contentDescription = null,
                            tint = MaterialTheme.extendedColors.neutral300to500,
                        )
                    },
                    modifier = Modifier
                        .size(24.dp)
                        .align(Alignment.CenterVertically)
                )
            }

            VerticalSpacer(16.dp)

            // The whole text block is centered in the column. No textAlign is given, so when the
            // subtitle wraps, each line starts at the block's leading edge.
            Text(
                text = stringResource(R.string.plugin_background_playback_activation_info_subtitle),
                modifier = Modifier
                    .align(
                        alignment = Alignment.CenterHorizontally,
                    ),
                color = MaterialTheme.extendedColors.neutral300to500,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 24.sp,
            )

            VerticalSpacer(16.dp)

            // Both items use weight 1f, so they split the width left after the 16dp gap equally.
            // If there is only one option, that item fills the whole row.
            Row(
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.Top,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp)
            ) {
                optionList.take(2).forEach { option ->
                    BackgroundPlaybackDisableDialogItem(
                        option = option,
                        iconTint = MaterialTheme.extendedColors.accent,
                        textColor = MaterialTheme.extendedColors.neutral50to800,
                        modifier = Modifier
                            .weight(weight = 1f),
                    )
                }
            }

            VerticalSpacer(16.dp)

            // highlighted = false drops the accent tile and 12dp padding behind the icon. The two
            // items in the row above keep them, because the parameter defaults to true.
            BackgroundPlaybackDisableDialogItem(
                option = optionList.last(),
                iconTint = MaterialTheme.extendedColors.accent,
                textColor = MaterialTheme.extendedColors.neutral50to800,
                modifier = Modifier
                    .padding(horizontal = 24.dp),
                highlighted = false,
            )

            VerticalSpacer(16.dp)

            // The button is filled with the accent color through buttonColors and has a zero-width
            // border. fillMaxWidth comes before padding, so the visible button is inset 24dp on
            // each side within the full width.
            OutlinedButton(
                onClick = openAuth,
                shape = RoundedCornerShape(12.dp),
                contentPadding = PaddingValues(vertical = 18.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.extendedColors.accent,
                ),
                border = BorderStroke(width = 0.dp, color = RenritecColor.cerulean),
                content = {
                    Text(
                        text = stringResource(R.string.plugin_background_playback_activation_info_login_action),
                        color = MaterialTheme.extendedColors.neutral700to100,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        lineHeight = 18.sp,
                        textAlign = TextAlign.Center,
                    )
                },
                modifier = Modifier
                    .defaultMinSize(minWidth = 1.dp, minHeight = 1.dp)
                    .align(Alignment.CenterHorizontally)
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp),
            )

            VerticalSpacer(16.dp)
        }
    }
}

/**
 * Draws one option as its icon, a 16dp gap, then its text. The text takes the remaining width and
 * is cut off with an ellipsis after three lines.
 */
@Composable
private fun BackgroundPlaybackDisableDialogItem(
    modifier: Modifier = Modifier,
    option: BackgroundPlaybackActivationInfoViewModel.ActivationInfoOption,
    iconTint: Color,
    textColor: Color,
    highlighted: Boolean = true,
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
            .fillMaxWidth(),
    ) {
        // highlighted is the condition for the accent background and padding. Background is
        // applied before padding, so the 12dp margin sits inside the rounded tile around the icon.
        Icon(
            imageVector = ImageVector.vectorResource(option.iconRes),
            contentDescription = null,
            tint = iconTint,
            modifier = Modifier.conditional(
                condition = highlighted,
                modifier = {
                    background(
                        color = MaterialTheme.extendedColors.accent25to900,
                        shape = RoundedCornerShape(12.dp),
                    )
                        .padding(12.dp)
                }
            ),
        )
        HorizontalSpacer(
            width = 16.dp,
        )
        Text(
            text = stringResource(option.titleRes),
            color = textColor,
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = 24.sp,
            maxLines = 3,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier
                .weight(weight = 1f),
        )
    }
}

/**
 * The layers are drawn in the order they are added: first white at the center, then the right
 * color, then the left color on top. Every center has a negative y, so it sits above the top edge
 * and only the lower part of each glow is visible. For example, at a height of 200: the white glow
 * has radius 60 centered at (width/2, -24), the right glow has radius 120 at (0.6·width, -30), and
 * the left glow has radius 120 at (0.38·width, -12).
 */
private fun Modifier.gradientModifier(
    leftColor: Color,
    rightColor: Color,
    centerColor: Color,
): Modifier {
    return this
        .background(
            brush = customRadialGradient(centerColor, radiusMultiplier = 0.3f) { size, radius ->
                Offset(size.center.x, -radius * 0.4f)
            }
        )
        .background(
            brush = customRadialGradient(rightColor, radiusMultiplier = 0.6f) { size, radius ->
                Offset(size.width * 0.6f, -radius * 0.25f)
            }
        )
        .background(
            brush = customRadialGradient(leftColor, radiusMultiplier = 0.6f) { size, radius ->
                Offset(size.width * 0.38f, -radius * 0.1f)
            }
        )
}

// Radial gradient from [color] to transparent; the radius is the height scaled by [radiusMultiplier].
private fun customRadialGradient(
    color: Color,
    radiusMultiplier: Float,
    centerOffsetProvider: (size: Size, radius: Float) -> Offset
): ShaderBrush {
    // createShader receives the size at draw time, so the radius and center are recalculated
    // whenever the panel is measured at a new size.
    return object : ShaderBrush() {
        override fun createShader(size: Size): Shader {
            // Only the height is used here, whatever the width is, so a wider panel keeps the same
            // glow radius.
            val biggerDimension = size.height
            // The gradient fades from color at the center to transparent at the radius.
            // centerOffsetProvider receives that same radius, which lets each caller place its
            // center a fraction of the radius above the top edge.
            return RadialGradientShader(
                colors = listOf(color, Color.Transparent),
                center = centerOffsetProvider(size, biggerDimension * radiusMultiplier),
                radius = biggerDimension * radiusMultiplier,
            )
        }
    }
}
