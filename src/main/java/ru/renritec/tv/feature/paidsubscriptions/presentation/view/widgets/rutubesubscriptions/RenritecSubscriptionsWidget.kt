package ru.renritec.tv.feature.paidsubscriptions.presentation.view.widgets.rutubesubscriptions

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.renritec.multiplatform.shared.profile.paidsubscriptions.models.PaidSubscription

@Composable
internal fun RenritecSubscriptionsWidget(
    modifier: Modifier = Modifier,
    onWidgetShown: () -> Unit,
    onSubscriptionClick: () -> Unit,
    subscriptions: List<PaidSubscription>,
) {
    LazyRow(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // Items are keyed by code, so codes must be unique within the list; a duplicate key makes
        // LazyRow throw.
        items(
            count = subscriptions.size,
            key = { index -> subscriptions[index].code }
        ) { i ->
            PaidSubscriptionItem(
                imageUrl = subscriptions[i].imageUrl,
                title = subscriptions[i].title,
                description = subscriptions[i].description,
                isActive = subscriptions[i].isActive,
                activeUntil = subscriptions[i].endTime,
                billingPeriod = subscriptions[i].billingPeriodExpired,
                tariffDescription = subscriptions[i].subscriptionInfo,
                onSubscriptionClick = onSubscriptionClick,
            )
        }
    }

    // Keyed on Unit, so onWidgetShown fires once each time the widget enters composition, not on
    // recomposition or when subscriptions change.
    LaunchedEffect(key1 = Unit) {
        onWidgetShown()
    }
}
