package ru.renritec.tv.feature.paidsubscriptions.presentation

import ru.renritec.multiplatform.shared.profile.paidsubscriptions.models.PaidSubscription

internal sealed interface PaidSubscriptionsState {

    object Loading : PaidSubscriptionsState

    /**
     * By default the RENRITEC_SUBSCRIPTIONS tab is selected and the list is empty until
     * subscriptions are supplied.
     */
    data class Content(
        val selectedTab: SubscriptionTab = SubscriptionTab.RENRITEC_SUBSCRIPTIONS,
        val subscriptions: List<PaidSubscription> = emptyList()
    ) : PaidSubscriptionsState
}
