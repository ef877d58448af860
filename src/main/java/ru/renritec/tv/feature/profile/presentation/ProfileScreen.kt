/*
 * Draws the TV profile page from the state held by ProfileViewModel, and sends every button press
 * back to the view model. The screen collects viewState as Compose state, so each new state value
 * redraws the avatar, the name and the loading indicator. The layout is a full-size column. Its
 * upper part holds the avatar, the name and the two main actions, and a fixed-height row at the
 * bottom holds the user agreement button and the version label. The screen keeps no state of its
 * own; navigation and analytics happen in the view model handlers.
 */
package ru.renritec.tv.feature.profile.presentation

import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import ru.renritec.tv.feature.profile.R
import ru.renritec.uikit.theme.RenritecColor
import ru.renritec.uikit.tv.R as UikitR
import ru.renritec.uikit.tv.texts.AppVersionText
import ru.renritec.uikit.tv.views.ComposeTvButton
import ru.renritec.uikit.view.progress.SimpleCircularProgressIndicator
import ru.renritec.uikit.view.spacer.HorizontalSpacer
import ru.renritec.uikit.view.spacer.VerticalSpacer

/**
 * version is passed unchanged to AppVersionText, so with the default empty string the label gets
 * an empty value.
 */
@Composable
fun ProfileScreen(
    modifier: Modifier = Modifier,
    viewModel: ProfileViewModel,
    version: String = "",
    ) {

    // Delegated property: each read of state returns the latest flow value, and a new value
    // triggers recomposition of this function.
    val state by viewModel.viewState.collectAsState()

    Column(
        modifier
            .fillMaxSize()
            .padding(start = 16.dp, top = 40.dp, end = 16.dp, bottom = 20.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,

        ) {
        // weight(1F) gives this inner column all the height the bottom row leaves free. That
        // pushes the row to the bottom edge and centres the profile block in the remaining space.
        Column(
            modifier = Modifier.weight(1F),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,

            ) {
            VerticalSpacer(20.dp)
            // avatarUrl is an empty string when the user has no avatar, because the view model
            // substitutes it, so Coil gets an empty model rather than null. Crop plus the circle
            // clip fills the 140 dp square and cuts it to a circle. A null contentDescription
            // marks the image as decorative for accessibility services.
            AsyncImage(
                model = state.avatarUrl,
                contentDescription = null,
                modifier = Modifier
                    .size(140.dp)
                    .align(Alignment.CenterHorizontally)
                    .clip(CircleShape),
                contentScale = ContentScale.Crop
            )

            VerticalSpacer(20.dp)

            Text(
                text = state.username,
                modifier = Modifier.align(Alignment.CenterHorizontally),
                color = RenritecColor.white,
                style = MaterialTheme.typography.h6
            )
            VerticalSpacer(30.dp)
            ComposeTvButton(
                modifier = Modifier.height(44.dp),
                textRes = R.string.paid_subscriptions,
                isEnabled = true,
                onClick = { viewModel.toPaidSubscriptions() },
            )
            VerticalSpacer(30.dp)
            ComposeTvButton(
                modifier = Modifier.height(44.dp),
                textRes = R.string.log_out_from_account,
                isEnabled = true,
                onClick = { viewModel.onLogoutClick() },
            )
        }
        // focusGroup groups the row's focusable children, so D-pad focus moves into and out of the
        // row as one unit.
        Row(
            modifier = Modifier
                .height(40.dp).focusGroup(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            ComposeTvButton(
                modifier = Modifier
                    .height(36.dp),
                textRes = UikitR.string.auth_methods_user_agreement,
                isEnabled = true,
                contentPadding = PaddingValues(horizontal = 16.dp),
                textSize = 13.sp,
                textColor = colorResource(id = UikitR.color.grey_20),
                onClick = { viewModel.onUserAgreementClick() },
            )
            HorizontalSpacer(25.dp)
            AppVersionText(version = version, textSize = 13.sp)
        }
    }
    // This sits outside the Column, so the indicator is not laid out with the profile content; its
    // position depends on the layout the caller puts this screen in.
    if (state.isLoading) {
        SimpleCircularProgressIndicator(true)
    }
}
