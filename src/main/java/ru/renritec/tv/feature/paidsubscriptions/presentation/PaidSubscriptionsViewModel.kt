/*
 * Holds the paid subscriptions screen state as a flow that starts at Loading, fetches
 * subscriptions once when created, and moves to Content or sends the user to a general error
 * screen if the repository returns null. Tab selection only changes a Content state. Navigation
 * and analytics calls are passed straight through to the router and the two event objects. The
 * screen-shown event is sent on each resume, but only once this object has been added as a
 * lifecycle observer, which the class does not do itself.
 */
package ru.renritec.tv.feature.paidsubscriptions.presentation

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.renritec.multiplatform.shared.profile.paidsubscriptions.domain.PaidSubscriptionsRepository
import ru.renritec.tv.feature.paidsubscriptions.analytics.PaidSubscriptionsEventTracker
import ru.renritec.tv.feature.paidsubscriptions.analytics.PaidSubscriptionsEventsHandler
import ru.renritec.tv.feature.paidsubscriptions.navigation.PaidSubscriptionsRouter

class PaidSubscriptionsViewModel(
    private val router: PaidSubscriptionsRouter,
    private val repository: PaidSubscriptionsRepository,
    private val paidSubscriptionsEventsHandler: PaidSubscriptionsEventsHandler,
    private val paidSubscriptionsNewEventTracker: PaidSubscriptionsEventTracker,
) : ViewModel(), DefaultLifecycleObserver {

    private val viewStateFlow = MutableStateFlow<PaidSubscriptionsState>(PaidSubscriptionsState.Loading)
    /**
     * Lets reads and writes look like a plain field while each write replaces the whole flow
     * value, so collectors see every change.
     */
    private var viewState: PaidSubscriptionsState
        get() = viewStateFlow.value
        set(value) = viewStateFlow.update { value }

    init {
        viewModelScope.launch {
            val subscriptions = repository.getSubscriptions()
            if (subscriptions != null) {
                viewState = PaidSubscriptionsState.Content(
                    subscriptions = subscriptions,
                )
            } else {
                // On null the state stays Loading and the router moves the user away instead.
                router.toGeneralError()
            }
        }
    }

    internal fun observeViewState(): StateFlow<PaidSubscriptionsState> = viewStateFlow.asStateFlow()

    internal fun onTabSelected(selectedTab: SubscriptionTab) {
        // A tab picked before content has loaded is dropped, not remembered for later.
        val currentState = viewState as? PaidSubscriptionsState.Content ?: return
        viewState = currentState.copy(selectedTab = selectedTab)
    }
    /**
     * Переход на страницу ВИДЖУ-вьюшки
     * */
    internal fun toVijuShowcase() {
        router.toVijuShowcase()
    }
    /**
     * Переход на страницу подписки
     * */
    internal fun toPaidSubscriptionTab() {
        router.toPaidSubscriptionTab()
    }

    internal fun onSubscriptionShown() {
        paidSubscriptionsEventsHandler.onSubscriptionsShown()
    }

    internal fun onMoreSubscriptionShown() {
        paidSubscriptionsEventsHandler.onMoreSubscriptionsShown()
    }

    override fun onResume(owner: LifecycleOwner) {
        paidSubscriptionsNewEventTracker.onScreenShown()
    }
}
