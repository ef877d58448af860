/*
 * Draws the header of a submenu sheet from a view model's state: a pull handle, a row with an
 * optional back button, a one-line title and a close button, and an optional description
 * underneath. The view state is collected as Compose state, so changes to title, description or
 * back availability recompose the header. Back presses go to the view model, while closing goes to
 * the caller's callback, so the caller decides how the sheet is dismissed. The layout switches
 * between a fixed-width card with rounded top corners and a full-width square strip, and every
 * element carries an appiumTag.
 */
package ru.renritec.mainbottomsheet.submenu

import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import ru.renritec.mainbottomsheet.R
import ru.renritec.multiplatform.core.appium.appiumTag
import ru.renritec.uikit.main.theme.FontFamily
import ru.renritec.uikit.main.theme.RenritecThemeDayNight
import ru.renritec.uikit.theme.extendedColors
import ru.renritec.uikit.utils.collectAsStateWithLifecycle
import ru.renritec.uikit.utils.isTablet

@Composable
internal fun SubmenuHeader(viewModel: SubmenuViewModel, onCloseButtonClick: () -> Unit) {
    // Reading viewState through this delegate makes each new emitted state recompose the header.
    val viewState by viewModel.viewState.collectAsStateWithLifecycle()

    val isTablet = isTablet()
    // Tablets count as landscape whatever their real orientation, so a tablet held in portrait
    // still gets the fixed-width rounded card.
    val isLandscapeMode = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE || isTablet
    // Used only in the landscape branch: a phone turned sideways gets 320.dp, while a tablet in
    // either orientation gets 560.dp.
    val minWidthDp = if (isTablet) 560.dp else 320.dp

    RenritecThemeDayNight {
        // The rounded 15.dp top corners appear only with the fixed width; the full-width variant
        // uses RectangleShape so its edges meet the sides of the screen.
        val surfaceModifier =
            if (isLandscapeMode) {
                Modifier
                    .width(minWidthDp)
                    .background(
                        color = MaterialTheme.colors.background,
                        shape = RoundedCornerShape(topStart = 15.dp, topEnd = 15.dp),
                    )
            } else {
                Modifier
                    .fillMaxWidth()
                    .background(color = MaterialTheme.colors.background, shape = RectangleShape)
            }
        // Stacks the handle, the button row and the description from top to bottom, taking its
        // width and background from surfaceModifier.
        Column(
            modifier = Modifier
                .then(surfaceModifier)
                .appiumTag(tag = "submenu_header_surface"),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            //pull to hide element
            Image(
                painter = painterResource(id = R.drawable.ic_pull_to_hide),
                contentDescription = null,
                modifier = Modifier
                    .wrapContentSize()
                    .height(height = 12.dp)
                    .padding(top = 8.dp)
                    .align(Alignment.CenterHorizontally)
                    .appiumTag(tag = "submenu_header_pull_icon"),
                alignment = Alignment.BottomCenter,
                contentScale = ContentScale.FillWidth,
            )
            // The title has weight 1f, so it fills all the space between the buttons and keeps the
            // close button at the end whether or not the back button is shown.
            Row(
                modifier = Modifier
                    .height(height = 48.dp)
                    .fillMaxWidth()
                    .padding(end = 18.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Bottom,
            ) {
                //submenu back button
                if (viewState.backEnabled) {
                    // remember(viewModel) keeps the same function reference across recompositions
                    // as long as the view model instance does not change. The button exists only
                    // while backEnabled is true.
                    IconButton(
                        onClick = remember(viewModel) { viewModel::onBackPressed },
                        modifier = Modifier
                            .padding(start = 16.dp)
                            .size(16.dp)
                            .align(Alignment.CenterVertically)
                            .appiumTag(tag = "submenu_button_back"),
                    ) {
                        // The helper at the end of the file tints the icon and gives it no content
                        // description.
                        Icon(resourceId = R.drawable.ic_arrow_left_menu)
                    }
                }
                // One line with an ellipsis, so a long title is cut off instead of growing the
                // 48.dp row.
                Text(
                    text = viewState.title,
                    modifier = Modifier
                        .weight(weight = 1f)
                        .align(Alignment.CenterVertically)
                        .padding(start = 12.dp, end = 16.dp)
                        .appiumTag(tag = "submenu_title"),
                    color = MaterialTheme.extendedColors.neutral900to1,
                    textAlign = TextAlign.Start,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                // Closing is not routed through the view model; the header only calls the callback
                // it was given.
                IconButton(
                    onClick = onCloseButtonClick,
                    modifier = Modifier
                        .padding(vertical = 12.dp)
                        .size(size = 24.dp)
                        .align(Alignment.CenterVertically)
                        .appiumTag(tag = "submenu_button_close"),
                ) {
                    // Uses the same tinted helper as the back button, so both icons follow the
                    // theme's tintOnBackground colour.
                    Icon(
                        resourceId = R.drawable.ic_close_24,
                    )
                }
            }
            // Shown only when the description is non-null; a non-null empty string still adds the
            // 8.dp top and bottom padding. Unlike the title, maxLines is Int.MAX_VALUE, so the
            // text wraps over as many lines as it needs.
            viewState.description
                ?.let { description ->
                    Text(
                        text = description,
                        modifier = Modifier
                            .padding(start = 12.dp, top = 8.dp, end = 12.dp, bottom = 8.dp)
                            .fillMaxWidth()
                            .appiumTag(tag = "submenu_description"),
                        color = MaterialTheme.extendedColors.neutral300to500,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.W400,
                        fontFamily = FontFamily.robotoFontFamily,
                        letterSpacing = (-0.03).em,
                        lineHeight = 20.sp,
                        maxLines = Int.MAX_VALUE,
                    )
                }
        }
    }
}

/**
 * A decorative header icon in the theme's tint.
 */
@Composable
private fun Icon(resourceId: Int) = androidx.compose.material.Icon(
    painterResource(id = resourceId),
    contentDescription = null,
    tint = MaterialTheme.extendedColors.tintOnBackground,
)
