/*
 * Draws the donation section of a stream-creation screen, choosing one row layout from
 * `viewState.donateViewState` and placing a thin divider under it. State only flows in, and user
 * actions flow out through the two callbacks. Only the enabled row reports switch changes. The
 * disabled and wallet-update rows show a switch held off, and the wallet-update row offers a
 * clickable text instead. Every surface, text and switch carries an `appiumTag` string, which the
 * other code can find it by.
 */
package ru.renritec.stream_creating.presentation.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ru.renritec.main.feature.videostreaming.streamcreating.R
import ru.renritec.multiplatform.core.appium.appiumTag
import ru.renritec.stream_creating.presentation.model.DonateViewState
import ru.renritec.stream_creating.presentation.model.StreamCreatingViewState
import ru.renritec.stream_creating.utlis.getSwitchStyleColors
import ru.renritec.uikit.main.theme.FontFamily
import ru.renritec.uikit.main.view.ProgressIndicator
import ru.renritec.uikit.theme.RenritecColor
import ru.renritec.uikit.theme.extendedColors
import ru.renritec.uikit.view.spacer.HorizontalSpacer
import ru.renritec.uikit.view.spacer.VerticalSpacer

/**
 * The caller owns all state here. `onCheckedChange` fires only from the enabled row, and
 * `onUpdateWalletStatusClick` fires only from the wallet-update row.
 */
@Composable
internal fun DonateView(
    modifier: Modifier = Modifier,
    viewState: StreamCreatingViewState,
    onCheckedChange: (Boolean) -> Unit,
    onUpdateWalletStatusClick: () -> Unit,
) {
    // Padding is applied only at the start. Each row ends with a 12dp `HorizontalSpacer` to give a
    // matching gap on the end side.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                start = 12.dp,
            )
            .appiumTag("create_donation_create_surface"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // A `DialogDonateState` draws no row at all, so only the divider below appears in that
        // case.
        when (viewState.donateViewState) {
            DonateViewState.DonateDisabled -> DonateDisabledContent(viewState = viewState)
            DonateViewState.DonateEnabled -> DonateEnabledContent(
                viewState = viewState,
                onCheckedChange = onCheckedChange,
            )

            DonateViewState.Loading -> LoadingContent()
            DonateViewState.NeedUpdateWalletStatus -> UpdateWalletContent(
                onUpdateWalletStatusClick,
            )

            is DonateViewState.DialogDonateState -> Unit
        }

        // The divider is drawn in every state, including `DialogDonateState`. It is 1dp tall with
        // a 2dp shadow and spans the padded width of the column.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .shadow(2.dp)
                .background(
                    MaterialTheme.extendedColors.tintOnBackgroundSecondary,
                ),
        )
    }
}

/**
 * Emits its top and bottom spacers beside the `Row`, not inside it. They stack vertically only
 * because `DonateView` calls this inside a `Column`.
 */
@Composable
internal fun LoadingContent() {
    VerticalSpacer(16.dp)

    Row(
        modifier = Modifier
            .appiumTag("create_donation_create_loading_surface"),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The spinner is 22dp with a 3dp stroke, drawn to the left of the loading text.
        ProgressIndicator(
            color = RenritecColor.cerulean,
            indicatorSize = 22.dp,
            strokeWidth = 3.dp,
        )

        HorizontalSpacer(12.dp)

        Text(
            text = stringResource(id = R.string.stream_creating_donate_loading),
            modifier = Modifier
                .appiumTag("create_donation_create_loading_text"),
            color = MaterialTheme.extendedColors.neutral500to300,
            fontSize = 16.sp,
            fontFamily = FontFamily.robotoFontFamily,
        )

        // A trailing 12dp gap keeps the end spacing the same as in the other rows, even though
        // this row has no switch.
        HorizontalSpacer(12.dp)
    }

    VerticalSpacer(16.dp)
}

/**
 * Shows the donation title, optional extra text and a switch that cannot be used.
 */
@Composable
internal fun DonateDisabledContent(viewState: StreamCreatingViewState) {
    Row(
        modifier = Modifier
            .appiumTag("donation_disabled_surface"),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // `weight(1f)` lets the text column take all width left over, which pushes the switch to
        // the row's end.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            VerticalSpacer(16.dp)

            Text(
                text = stringResource(id = R.string.stream_creating_donate),
                modifier = Modifier
                    .appiumTag("donation_disabled_title_text"),
                color = MaterialTheme.extendedColors.neutral900to1,
                fontSize = 16.sp,
                fontFamily = FontFamily.robotoFontFamily,
            )

            // The description appears only when `donateSelectorAdditionalText` is non-null. With
            // text the column reads 16dp, title, 2dp, text, 16dp; without it the column reads
            // 16dp, title, 16dp.
            viewState.donateSelectorAdditionalText?.let { additionalInfoText ->
                VerticalSpacer(2.dp)

                Text(
                    text = additionalInfoText,
                    modifier = Modifier
                        .appiumTag("donation_disabled_description_text"),
                    color = MaterialTheme.extendedColors.neutral500to300,
                    fontSize = 16.sp,
                    fontFamily = FontFamily.robotoFontFamily,
                )
            }
            VerticalSpacer(16.dp)
        }

        HorizontalSpacer(12.dp)

        // The switch is fixed at off with an empty handler and `enabled = false`. Taps do nothing,
        // and the switch is drawn in its disabled colors from `getSwitchStyleColors`.
        Switch(
            checked = false,
            onCheckedChange = { },
            modifier = Modifier
                .appiumTag("donation_disabled_switch"),
            enabled = false,
            colors = getSwitchStyleColors(),
        )

        HorizontalSpacer(12.dp)
    }
}

/**
 * The switch is fully controlled, so it keeps no toggle state of its own. After a tap,
 * `onCheckedChange` receives the new value. The switch only moves once the caller passes a
 * `viewState` whose `isDonateSelected` has changed.
 */
@Composable
internal fun DonateEnabledContent(
    viewState: StreamCreatingViewState,
    onCheckedChange: (Boolean) -> Unit,
) {
    Row(
        modifier = Modifier
            .appiumTag("donation_enabled_surface"),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The same weighted text column as the disabled row, but with no description line.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            VerticalSpacer(16.dp)

            Text(
                text = stringResource(id = R.string.stream_creating_donate),
                modifier = Modifier
                    .appiumTag("donation_enabled_title_text"),
                color = MaterialTheme.extendedColors.neutral900to1,
                fontSize = 16.sp,
                fontFamily = FontFamily.robotoFontFamily,
            )

            VerticalSpacer(16.dp)
        }

        HorizontalSpacer(12.dp)

        // `checked` comes straight from `isDonateSelected`. If the caller ignores the callback,
        // the switch snaps back on the next recomposition.
        Switch(
            checked = viewState.isDonateSelected,
            onCheckedChange = onCheckedChange,
            modifier = Modifier
                .appiumTag("donation_enabled_switch"),
            enabled = true,
            colors = getSwitchStyleColors(),
        )

        HorizontalSpacer(12.dp)
    }
}

/**
 * Shown when the wallet status must be refreshed. It offers a clickable text that calls
 * `onUpdateWalletStatusClick` and shows a switch held off.
 */
@Composable
internal fun UpdateWalletContent(
    onUpdateWalletStatusClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .appiumTag("create_donation_update_wallet_surface"),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            VerticalSpacer(16.dp)

            Text(
                text = stringResource(id = R.string.stream_creating_donate),
                modifier = Modifier
                    .appiumTag("create_donation_update_wallet_text"),
                color = MaterialTheme.extendedColors.neutral900to1,
                fontSize = 16.sp,
                fontFamily = FontFamily.robotoFontFamily,
            )

            // There is a 2dp gap between the title and the error message. The error message and
            // the update text below it sit with no gap.
            VerticalSpacer(2.dp)

            Text(
                text = stringResource(id = R.string.stream_creating_error_wallet_update),
                modifier = Modifier
                    .appiumTag("create_donation_update_wallet_error_text"),
                color = MaterialTheme.extendedColors.neutral500to300,
                fontSize = 16.sp,
                fontFamily = FontFamily.robotoFontFamily,
            )

            // `clickable` comes before `appiumTag` in the chain, and this text is the only
            // interactive element in the row. Each tap calls `onUpdateWalletStatusClick` once,
            // with no debouncing.
            Text(
                text = stringResource(id = R.string.stream_creating_update_button_text),
                modifier = Modifier
                    .clickable { onUpdateWalletStatusClick() }
                    .appiumTag("create_donation_update_wallet_update_text"),
                color = MaterialTheme.extendedColors.accent,
                fontSize = 16.sp,
                fontFamily = FontFamily.robotoFontFamily,
            )

            VerticalSpacer(16.dp)
        }

        HorizontalSpacer(12.dp)

        // As in the disabled row, the switch is held off and cannot be used. Turning donations on
        // here depends on the caller moving to another state after the wallet update.
        Switch(
            checked = false,
            onCheckedChange = { },
            modifier = Modifier
                .appiumTag("create_donation_update_wallet_switch"),
            enabled = false,
            colors = getSwitchStyleColors(),
        )

        HorizontalSpacer(12.dp)
    }
}
