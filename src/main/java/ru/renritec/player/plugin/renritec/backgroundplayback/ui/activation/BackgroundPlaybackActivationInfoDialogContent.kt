/*
 * Draws the background playback activation sheet: a card rounded only at the top, with a handle
 * bar, a close control wired to closeDialog, a centered title and subtitle, one row per
 * ActivationInfoOption and an accent button wired to openAuth. Each option row takes its icon and
 * text from the option's iconRes and titleRes resource ids. The card is clipped first, then filled
 * with a neutral color and tinted by three stacked radial glows from gradientModifier.
 * configureWidth sizes the card from isTablet().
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
import androidx.compose.foundation.layout.width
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
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.RadialGradientShader
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp
import kotlinx.collections.immutable.ImmutableList
import ru.renritec.player.plugin.renritec.backgroundplayback.R
import ru.renritec.player.plugin.renritec.backgroundplayback.ui.activation.BackgroundPlaybackActivationInfoViewModel.ActivationInfoOption
import ru.renritec.uikit.main.theme.RenritecThemeDayNight
import ru.renritec.uikit.theme.getExtendedColors
import ru.renritec.uikit.theme.RenritecColor
import ru.renritec.uikit.utils.isTablet
import ru.renritec.uikit.utils.navigationBarHeightEdgeToEdge
import ru.renritec.uikit.view.spacer.HorizontalSpacer
import ru.renritec.uikit.view.spacer.VerticalSpacer

@Composable
internal fun BackgroundPlaybackDisableDialogContent(
    optionList: ImmutableList<ActivationInfoOption>,
    closeDialog: () -> Unit,
    openAuth: () -> Unit,
) {
    // The theme wrapper must enclose the content so that getExtendedColors reads the day or night
    // palette.
    RenritecThemeDayNight {
        val extendedColors = MaterialTheme.getExtendedColors()
        // Clip comes first so every later background, including the gradients, is cut to the
        // rounded top corners. Background modifiers paint in chain order, so the solid neutral
        // fill lies underneath and the gradients paint over it.
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(topStart = 14.dp, topEnd = 14.dp, bottomEnd = 0.dp, bottomStart = 0.dp))
                .background(color = extendedColors.neutral700to100)
                .gradientModifier(
                    leftColor = RenritecColor.cerulean.copy(alpha = 0.45f),
                    rightColor = RenritecColor.helsinki.copy(alpha = 0.45f),
                    centerColor = RenritecColor.white.copy(alpha = 0.2f),
                )
                .configureWidth(isTablet())
                .navigationBarHeightEdgeToEdge(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Small rounded bar centered at the top of the sheet, 40 by 4 dp, painted in the same
            // neutral color as the card fill.
            Spacer(
                modifier = Modifier
                    .padding(top = 6.dp)
                    .size(width = 40.dp, height = 4.dp)
                    .background(color = extendedColors.neutral700to100, shape = RoundedCornerShape(2.dp))
                    .align(alignment = Alignment.CenterHorizontally)
            )
            // The end padding follows size, so it is taken from inside the 28 dp box rather than
            // added around it.
            IconButton(
                modifier = Modifier.size(28.dp).align(alignment = Alignment.End).padding(end = 12.dp),
                onClick = closeDialog,
            ) {
            }
            VerticalSpacer(12.dp)
            Text(
                modifier = Modifier.align(Alignment.CenterHorizontally).padding(horizontal = 24.dp),
                text = stringResource(R.string.plugin_background_playback_activation_info_title),
                color = extendedColors.neutral50to800,
                fontSize = 20.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            )
            VerticalSpacer(16.dp)
            Text(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                text = stringResource(R.string.plugin_background_playback_activation_info_subtitle),
                color = extendedColors.neutral300to500,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal
            )
            VerticalSpacer(8.dp)
            // Rows appear in list order. An empty list leaves only the two 8 dp spacers between
            // the subtitle and the button.
            for (option in optionList) {
                BackgroundPlaybackDisableDialogItem(
                    modifier = Modifier.padding(horizontal = 24.dp),
                    option = option,
                    iconColor = extendedColors.accent,
                    textColor = extendedColors.neutral50to800
                )
            }
            VerticalSpacer(8.dp)
            // defaultMinSize of 1 dp replaces the Material minimum button size, so the height
            // comes from the 16 dp vertical content padding. The horizontal padding follows
            // fillMaxWidth, so the visible button is inset 24 dp on each side inside a full-width
            // slot.
            OutlinedButton(
                onClick = openAuth,
                modifier = Modifier
                    .defaultMinSize(minWidth = 1.dp, minHeight = 1.dp)
                    .align(Alignment.CenterHorizontally)
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp),
                shape = RoundedCornerShape(4.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = extendedColors.accent
                ),
                border = BorderStroke(width = 0.dp, color = RenritecColor.cerulean),
                contentPadding = PaddingValues(vertical = 16.dp),
            ) {
                Text(
                    text = stringResource(R.string.plugin_background_playback_activation_info_button_title),
                    color = MaterialTheme.getExtendedColors().neutral0,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium
                )
            }
            VerticalSpacer(16.dp)
        }
    }
}

/**
 * One option line: a decorative icon, since its content description is null, followed by the
 * option text.
 */
@Composable
private fun BackgroundPlaybackDisableDialogItem(
    modifier: Modifier = Modifier,
    option: ActivationInfoOption,
    iconColor: Color,
    textColor: Color,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            imageVector = ImageVector.vectorResource(option.iconRes),
            contentDescription = null,
            modifier = Modifier.padding(vertical = 6.dp),
            tint = iconColor
        )
        HorizontalSpacer(16.dp)
        // weight(1f) gives the text all width left after the icon and spacer, so a long title
        // wraps inside the row instead of pushing past it.
        Text(
            modifier = Modifier.weight(1f),
            text = stringResource(option.titleRes),
            color = textColor,
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = 24.sp
        )
    }
}

/**
 * On tablets the sheet has a fixed width of 460 dp. Otherwise it fills the width its parent
 * allows.
 */
fun Modifier.configureWidth(
    isTablet: Boolean,
): Modifier {
    return if (isTablet) {
        this.width(460.dp)
    } else {
        this.fillMaxWidth()
    }
}

/**
 * Layers three soft glows whose geometry scales with the drawn width. Each glow fades from its
 * color to transparent at its radius.
 */
private fun Modifier.gradientModifier(
    leftColor: Color,
    rightColor: Color,
    centerColor: Color,
): Modifier {
    // Builds a brush whose shader is made from the actual draw size, so the radius and center
    // follow the layout instead of being fixed.
    fun customRadialGradient(
        color: Color,
        radiusMultiplier: Float,
        centerOffsetProvider: (Size, Float) -> Offset,
    ): ShaderBrush {
        return object : ShaderBrush() {
            override fun createShader(size: Size): Shader {
                // Радиус зависит от размера блока
                val radius = size.width * radiusMultiplier

                // The provider gets the computed radius so it can place the center relative to it,
                // for example above the top edge.
                val centerOffset = centerOffsetProvider(size, radius)

                return RadialGradientShader(
                    center = centerOffset,
                    radius = radius,
                    colors = listOf(
                        color,
                        Color.Transparent,
                    )
                )
            }
        }
    }

    // For a width of 400 px the radius is 240 and the center is (400, -60). The glow sits on the
    // top right corner, slightly above the card, and only its lower part shows.
    val radialGradientBlue = customRadialGradient(
        color = rightColor,
        radiusMultiplier = 0.6f,
        centerOffsetProvider = { size, radius ->
            Offset(
                x = size.width,
                y = -radius * 0.25f
            )
        }
    )

    // For a width of 400 px the radius is 240 and the center is (0, -24), on the top left corner
    // just above the edge.
    val radialGradientBrown = customRadialGradient(
        color = leftColor,
        radiusMultiplier = 0.6f,
        centerOffsetProvider = { _, radius ->
            Offset(
                x = 0f,
                y = -radius * 0.1f
            )
        }
    )
    // Half the radius of the side glows. For a width of 400 px the radius is 120 and the center is
    // (200, -48), so it glows along the top middle.
    val radialGradientCyan = customRadialGradient(
        color = centerColor,
        radiusMultiplier = 0.3f,
        centerOffsetProvider = { size, radius ->
            Offset(
                x = size.center.x,
                y = -radius * 0.4f
            )
        }
    )
    // Each background paints over the previous one, so the left glow ends up on top, then the
    // right glow, then the center glow. All of them lie above whatever the receiver modifier
    // painted before.
    return this
        .background(radialGradientCyan)
        .background(radialGradientBlue)
        .background(radialGradientBrown)
}
