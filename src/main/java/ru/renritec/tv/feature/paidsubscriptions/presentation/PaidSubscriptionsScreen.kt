/*
 * Shows the paid-subscriptions screen from the state of a view model that Koin supplies, and
 * registers that view model as an observer of the current lifecycle. While the state is Loading, a
 * spinner is shown. Once the state is Content, two tab buttons are drawn, and the widget for the
 * selected tab is drawn under them. Button clicks and widget callbacks are passed to the view
 * model, which then emits a new state that recomposes the screen. The caller's focus requester is
 * attached to whichever widget is showing, and focus is requested once the content appears.
 */
package ru.renritec.tv.feature.paidsubscriptions.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import org.koin.compose.viewmodel.koinViewModel
import ru.renritec.tv.feature.paidsubscriptions.R
import ru.renritec.tv.feature.paidsubscriptions.presentation.view.SubscriptionTabButton
import ru.renritec.tv.feature.paidsubscriptions.presentation.view.widgets.moresubscriptions.MoreSubscriptionsWidget
import ru.renritec.tv.feature.paidsubscriptions.presentation.view.widgets.rutubesubscriptions.RenritecSubscriptionsWidget
import ru.renritec.uikit.tv.R as UikitR
import ru.renritec.uikit.view.progress.SimpleCircularProgressIndicator
import ru.renritec.uikit.view.spacer.HorizontalSpacer
import ru.renritec.uikit.view.spacer.VerticalSpacer

@Composable
fun PaidSubscriptionsScreen(
    modifier: Modifier = Modifier,
    focusRequester: FocusRequester
) {
    val viewModel = koinViewModel<PaidSubscriptionsViewModel>()
    // Reading this State inside the composable means that each new emission from the view model
    // recomposes the screen.
    val viewState = viewModel.observeViewState().collectAsState()

    // This runs on every recomposition, but observeOnLifecycle registers the view model only once
    // for each lifecycle. It compiles only because the view model is a LifecycleObserver.
    viewModel.observeOnLifecycle()
    // Binding the snapshot to a local val lets the is-checks smart-cast it, so the Content branch
    // can read selectedTab and subscriptions.
    when (val viewState = viewState.value) {
        is PaidSubscriptionsState.Loading -> {
            // The caller's modifier is not applied here, so its padding and size affect only the
            // Content layout.
            SimpleCircularProgressIndicator(
                true,
                backgroundColor = colorResource(UikitR.color.main_black),
                color = colorResource(UikitR.color.blue),
                size = 80.dp,
                strokeWidth = 6.dp
            )
        }

        is PaidSubscriptionsState.Content -> {
            Column(
                modifier = modifier
                    .padding(start = 50.dp, top = 25.dp, bottom = 25.dp)
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier
                        .padding(end = 50.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    SubscriptionTabButton(
                        textRes = R.string.tab_subscription_text,
                        isSelected = viewState.selectedTab == SubscriptionTab.RENRITEC_SUBSCRIPTIONS,
                        onClick = { viewModel.onTabSelected(SubscriptionTab.RENRITEC_SUBSCRIPTIONS) }
                    )

                    HorizontalSpacer(width = 14.dp)

                    SubscriptionTabButton(
                        textRes = R.string.tab_more_subscription_text,
                        isSelected = viewState.selectedTab == SubscriptionTab.MORE_SUBSCRIPTIONS,
                        onClick = { viewModel.onTabSelected(SubscriptionTab.MORE_SUBSCRIPTIONS) }
                    )
                }

                VerticalSpacer(height = 30.dp)
                // Only one branch is in composition at a time. This lets both widgets share the
                // same focusRequester without attaching it twice.
                when (viewState.selectedTab) {
                    SubscriptionTab.RENRITEC_SUBSCRIPTIONS -> {
                        RenritecSubscriptionsWidget(
                            modifier = Modifier.focusRequester(focusRequester),
                            onWidgetShown = { viewModel.onSubscriptionShown() },
                            onSubscriptionClick = {
                                viewModel.toPaidSubscriptionTab()
                            },
                            subscriptions = viewState.subscriptions
                        )
                    }

                    SubscriptionTab.MORE_SUBSCRIPTIONS -> {
                        MoreSubscriptionsWidget(
                            modifier = Modifier.focusRequester(focusRequester),
                            onWidgetShown = { viewModel.onMoreSubscriptionShown() },
                            onVijuButtonClick = { viewModel.toVijuShowcase() },
                        )
                    }
                }

                // With the Unit key, this runs when the Content branch first enters composition,
                // not on each tab switch. Effects run after the composition is applied, so the
                // focusRequester modifier on the widget above is already attached when
                // requestFocus is called.
                LaunchedEffect(Unit) {
                    focusRequester.requestFocus()
                }
            }
        }

    }
}

/**
 * Adds the receiver to the lifecycle when it enters composition and removes it when it leaves.
 * Because the effect is keyed on the lifecycle, a different lifecycle removes the observer from
 * the old one and adds it to the new one.
 */
@Composable
fun <L : LifecycleObserver> L.observeOnLifecycle(
    lifecycle: Lifecycle = LocalLifecycleOwner.current.lifecycle
) {
    DisposableEffect(lifecycle) {
        lifecycle.addObserver(this@observeOnLifecycle)
        // Without this removal, the lifecycle would keep the observer and keep sending it events
        // after the screen is gone.
        onDispose {
            lifecycle.removeObserver(this@observeOnLifecycle)
        }
    }
}
