/*
 * Draws the profile screen in Compose from a view model's state flow. ProfileScreen collects
 * ProfileViewState and shows one body based on its visible state: a progress indicator, a
 * not-signed-in stub with settings options, or the signed-in layout with account header, options,
 * logout text and app version. Clicks go back to the view model through method references and
 * ProfileAction.OnBackAction, so these composables keep only local layout and scroll state. After
 * the body, ProfileDialog draws whatever the state's dialog field holds. Both bodies get a bottom
 * padding taken from the player padding manager.
 */
package ru.renritec.main.feature.profile.profilemain

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import kotlinx.collections.immutable.ImmutableList
import ru.renritec.core.ui.ContentPaddingForPlayerMiniStateManager
import ru.renritec.multiplatform.core.appium.appiumTag
import ru.renritec.multiplatform.shared.analytics.scrolltracker.TrackScrollAnalytics
import ru.renritec.multiplatform.shared.analytics.scrolltracker.interfaces.ScrolledPercent
import ru.renritec.uikit.main.adapters.settings.options.SettingsOptionsItem
import ru.renritec.uikit.main.theme.FontFamily
import ru.renritec.uikit.main.view.options.widget.SettingsOptionsWidget
import ru.renritec.uikit.stub.RenritecStub
import ru.renritec.uikit.theme.extendedColors
import ru.renritec.uikit.utils.clickableWithoutIndication
import ru.renritec.uikit.utils.imeOrNavigationBarPadding
import ru.renritec.uikit.utils.isTablet
import ru.renritec.uikit.utils.navigationBarHeightEdgeToEdge
import ru.renritec.uikit.utils.statusBarHeightEdgeToEdge
import ru.renritec.uikit.view.appbar.SimpleBackAppBar
import ru.renritec.uikit.view.dialog.SimpleAlertDialog
import ru.renritec.uikit.view.progress.SimpleCircularProgressIndicator

/**
 * Entry composable that owns no state of its own. Every value shown comes from
 * viewModel.viewStateFlow, and every user action is passed back to viewModel. A new emission
 * recomposes the screen and can switch between the loading, no-auth and data bodies.
 */
@Composable
internal fun ProfileScreen(
    viewModel: ProfileViewModel,
    playerOpenedStateManager: ContentPaddingForPlayerMiniStateManager
) {
    // collectAsState turns the flow into Compose state, and the by delegate reads its current
    // value. Each new ProfileViewState emitted recomposes the Surface.
    val viewState: ProfileViewState by viewModel.viewStateFlow.collectAsState()

    Surface(
        modifier = Modifier
            .fillMaxSize()
            .appiumTag("profile_surface"),
        color = MaterialTheme.extendedColors.neutral1to900
    ) {
        when (viewState.state) {
            // The loading branch draws only a spinner in the accent color. The list, header and
            // back action are not shown until the state changes.
            VisibleState.Loading -> {
                SimpleCircularProgressIndicator(
                    visible = true,
                    color = MaterialTheme.extendedColors.accent
                )
            }
            VisibleState.NoAuth -> {
                // animatedPadding().value is read here during composition, so the body receives a
                // plain Dp. A change in the player padding recomposes this call with the new
                // value.
                NoAuthScreen(
                    options = viewState.list,
                    bottomPadding = playerOpenedStateManager.animatedPadding().value,
                    onAuthClick = viewModel::onAuthClick
                ) { viewModel.apply(ProfileAction.OnBackAction()) }
            }
            VisibleState.Data -> {
                // The version label is built here from the template_app_version resource with
                // viewModel.appVersion as its argument, so DataScreen gets finished text. The
                // header fields are passed through unchanged: imageUrl becomes avatar, isBlogger
                // becomes isOfficial, name becomes title and email becomes subtitle.
                DataScreen(
                    options = viewState.list,
                    appVersion = stringResource(
                        id = R.string.template_app_version,
                        viewModel.appVersion
                    ),
                    avatar = viewState.header.imageUrl,
                    isOfficial = viewState.header.isBlogger,
                    title = viewState.header.name,
                    subtitle = viewState.header.email,
                    bottomPadding = playerOpenedStateManager.animatedPadding().value,
                    onExitClick = viewModel::showExitDialog,
                    onAccountClick = viewModel::onAccountHeaderClick,
                    onScroll = viewModel::sendPercent
                ) { viewModel.apply(ProfileAction.OnBackAction()) }
            }
        }

        // Composed after the when and inside the same Surface, so the dialog state is applied in
        // all three visible states, including Loading.
        ProfileDialog(state = viewState.dialog)
    }
}

/**
 * Clickable account row with four parts: a 36dp circular avatar, a one-line title with an optional
 * verified badge, a one-line subtitle, and a trailing arrow. The whole row calls onClick and shows
 * no ripple.
 */
@Composable
fun AccountHeader(
    isOfficial: Boolean,
    avatar: String,
    title: String,
    subtitle: String,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 10.dp, top = 12.dp)
            .clickableWithoutIndication(onClick)
            .appiumTag("profile_account_surface"),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The avatar URL string goes straight to Coil as the model. clip comes before background
        // in the modifier chain, so the placeholder color fills only the circle behind the image.
        AsyncImage(
            modifier = Modifier
                .padding(top = 2.dp)
                .size(36.dp)
                .align(Alignment.Top)
                .clip(CircleShape)
                .background(MaterialTheme.extendedColors.imagePlaceholderColor)
                .appiumTag("profile_account_image"),
            model = avatar,
            contentDescription = null,
            contentScale = ContentScale.Crop
        )

        Column(
            modifier = Modifier
                .padding(start = 10.dp)
                .align(Alignment.Top),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {
                // The title is limited to one line and ends with an ellipsis when too long. The
                // badge after it sits in the same inner Row.
                Text(
                    modifier = Modifier
                        .align(Alignment.Top)
                        .appiumTag("profile_account_name"),
                    text = title,
                    color = MaterialTheme.extendedColors.primaryToWhite,
                    maxLines = 1,
                    style = MaterialTheme.typography.subtitle1.copy(lineHeight = 20.sp),
                    overflow = TextOverflow.Ellipsis
                )
                // The verified badge is composed only when isOfficial is true. When it is false,
                // the title row holds just the text.
                if (isOfficial) {
                    Image(
                        modifier = Modifier
                            .padding(start = 4.dp)
                            .size(16.dp)
                            .align(Alignment.CenterVertically)
                            .appiumTag("profile_account_official_icon"),
                        painter = painterResource(id = ru.renritec.uikit.main.R.drawable.ic_status_verified),
                        contentDescription = null
                    )
                }
            }
            // The subtitle is also one line with an ellipsis. It sits 5dp below the title row.
            Text(
                modifier = Modifier
                    .padding(top = 5.dp)
                    .appiumTag("profile_account_phone"),
                text = subtitle,
                color = MaterialTheme.extendedColors.neutral300to500,
                maxLines = 1,
                style = MaterialTheme.typography.subtitle2,
                overflow = TextOverflow.Ellipsis
            )
        }

        // The weighted spacer takes all width the avatar and texts leave free, which pushes the
        // arrow icon to the row's end.
        Spacer(modifier = Modifier.weight(1f))

        Icon(
            modifier = Modifier
                .padding(horizontal = 12.dp)
                .size(24.dp)
                .align(Alignment.CenterVertically)
                .appiumTag("profile_account_icon_right"),
            painter = painterResource(id = ru.renritec.uikit.main.R.drawable.arrow_right_icon_24),
            contentDescription = null,
            tint = MaterialTheme.extendedColors.tintOnBackground
        )
    }
}

/**
 * Signed-in body: a scrollable column with the app bar, account header, settings options, a logout
 * text and the version label. It reports scroll progress through onScroll.
 */
@Composable
private fun DataScreen(
    options: ImmutableList<SettingsOptionsItem>,
    appVersion: String,
    avatar: String,
    isOfficial: Boolean,
    title: String,
    subtitle: String,
    bottomPadding: Dp,
    onExitClick: () -> Unit,
    onAccountClick: () -> Unit,
    onScroll: (ScrolledPercent) -> Unit,
    onBackClick: () -> Unit,
) {
    val scrollState = rememberScrollState()
    // Holds the column's measured height in pixels. It is 0 until the first layout pass writes it,
    // and it is updated on each later positioning.
    var volumeHeight by remember { mutableIntStateOf(0) }

    // Passes the current measured height as the offset along with the scroll state. On the first
    // composition that offset is 0.
    scrollState.TrackScrollAnalytics(offset = volumeHeight, onScrolledPercent = onScroll)
    // onGloballyPositioned comes before padding and verticalScroll, so it measures the visible
    // viewport, including the bottom padding, not the full scrolled content. The bottom padding is
    // also applied outside the scroll container, so it stays fixed while the content scrolls.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .onGloballyPositioned { volumeHeight = it.size.height }
            .padding(bottom = bottomPadding)
            .verticalScroll(scrollState),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SimpleBackAppBar(
            modifier = Modifier.statusBarHeightEdgeToEdge(),
            title = stringResource(R.string.profile_toolbar_title),
            color = MaterialTheme.extendedColors.neutral1to900,
            navigationAction = onBackClick
        )

        AccountHeader(
            title = title,
            subtitle = subtitle,
            avatar = avatar,
            isOfficial = isOfficial,
            onClick = onAccountClick
        )

        SettingsOptionsWidget(
            modifier = Modifier.padding(top = 12.dp),
            list = options
        )

        // The interaction source is remembered so the same instance survives recomposition.
        // Together with indication = null, the logout text reacts to clicks without any visual
        // press feedback.
        val interactionSource = remember { MutableInteractionSource() }
        // In Text, the explicit color argument takes precedence over the color inside style, so
        // the text is drawn in the accent color. The fixed 19dp height holds the 18sp line height.
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 22.dp)
                .height(19.dp)
                .clickable(
                    onClick = onExitClick,
                    interactionSource = interactionSource,
                    indication = null,
                )
                .appiumTag("profile_exit"),
            text = stringResource(id = R.string.settings_logout_title),
            color = MaterialTheme.extendedColors.accent,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.body2.copy(
                fontSize = 14.sp,
                lineHeight = 18.sp,
                color = MaterialTheme.extendedColors.neutral100to700
            ),
        )

        // The two padding calls add up. The bottom space is 22dp plus imeOrNavigationBarPadding,
        // below a 36dp gap above the label.
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 36.dp, bottom = 22.dp)
                .padding(bottom = imeOrNavigationBarPadding)
                .appiumTag("profile_app_version"),
            text = appVersion,
            color = MaterialTheme.extendedColors.neutral400,
            textAlign = TextAlign.Center,
            maxLines = 1,
            style = MaterialTheme.typography.caption,
        )
    }
}

/**
 * Not-signed-in body: an app bar, an auth stub whose button calls onAuthClick, and the same
 * settings options list. Unlike DataScreen, it tracks no scroll analytics.
 */
@Composable
private fun NoAuthScreen(
    options: ImmutableList<SettingsOptionsItem>,
    bottomPadding: Dp,
    onAuthClick: () -> Unit,
    onBackClick: () -> Unit,
) {
    val scrollState = rememberScrollState()

    // Here verticalScroll comes before padding, so the bottom padding is part of the scrolled
    // content. In DataScreen it stays outside the scroll.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(scrollState)
            .padding(bottom = bottomPadding)
            .appiumTag("profile_no_auth_surface"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SimpleBackAppBar(
            modifier = Modifier.statusBarHeightEdgeToEdge(),
            title = stringResource(R.string.profile_stub_toolbar_title),
            color = MaterialTheme.extendedColors.neutral1to900,
            navigationAction = onBackClick
        )

        // The stub's outer padding is 24dp on tablets and 12dp otherwise. It is a single-button
        // stub whose button calls onAuthClick.
        RenritecStub(
            modifier = Modifier
                .padding(if (isTablet()) 24.dp else 12.dp)
                .fillMaxWidth(),
            image = ru.renritec.uikit.stub.R.drawable.ic_placeholder_profile_no_auth,
            title = stringResource(id = R.string.profile_auth_stub_title),
            subtitle = stringResource(id = R.string.profile_auth_stub_subtitle),
            buttonText = stringResource(id = R.string.profile_auth_button_title),
            singleButton = true,
            imagePadding = 24.dp,
            padding = 12.dp,
            onClick = onAuthClick
        )
        // The options list gets the navigationBarHeightEdgeToEdge modifier, unlike the 12dp top
        // padding used in DataScreen.
        SettingsOptionsWidget(
            modifier = Modifier.navigationBarHeightEdgeToEdge(),
            list = options
        )
    }
}

/**
 * Maps the dialog state to an alert dialog. ExitDialog shows two buttons, ErrorDialog shows one,
 * and None composes nothing. The button callbacks come from the state object, so this composable
 * does not close the dialog itself.
 */
@Composable
fun ProfileDialog(state: ProfileDialogState) {
    when (state) {
        is ProfileDialogState.ExitDialog -> {
            // actionTextOne and onActionOne fill the confirm slot, and actionTextTwo and
            // onActionTwo fill the dismiss slot. Both dialogs use the same Roboto title and
            // message styles, with line heights of 20sp and 18sp.
            SimpleAlertDialog(
                true,
                title = state.title,
                message = state.message,
                confirmButtonText = state.actionTextOne,
                onConfirm = state.onActionOne,
                dismissButtonText = state.actionTextTwo,
                onDismiss = state.onActionTwo,
                titleStyle = MaterialTheme.typography.body1.copy(
                    lineHeight = 20.sp,
                    fontFamily = FontFamily.robotoFontFamily,
                    color = MaterialTheme.extendedColors.neutral100to700
                ),
                messageStyle = MaterialTheme.typography.body1.copy(
                    lineHeight = 18.sp,
                    fontFamily = FontFamily.robotoFontFamily,
                    color = MaterialTheme.extendedColors.neutral100to700
                ),
            )
        }

        is ProfileDialogState.ErrorDialog -> {
            // The single button of the error dialog takes the dismiss slot
            SimpleAlertDialog(
                true,
                title = state.title,
                message = state.message,
                dismissButtonText = state.buttonText,
                onDismiss = state.onDismiss,
                titleStyle = MaterialTheme.typography.body1.copy(
                    lineHeight = 20.sp,
                    fontFamily = FontFamily.robotoFontFamily,
                    color = MaterialTheme.extendedColors.neutral100to700
                ),
                messageStyle = MaterialTheme.typography.body1.copy(
                    lineHeight = 18.sp,
                    fontFamily = FontFamily.robotoFontFamily,
                    color = MaterialTheme.extendedColors.neutral100to700
                ),
            )
        }

        is ProfileDialogState.None -> {}
    }
}
