/*
 * Adds a suspending step to TvPlaylistViewModel that reads the subscription manager's fetching
 * flag, then the status for the subscribe URL, and may change that status and show an alert.
 */
package ru.renritec.app.ui.fragment.playlist

import kotlinx.coroutines.flow.first
import ru.renritec.multiplatform.core.resources.MR

// Waits until subscriptions are loaded, then subscribes if not subscribed yet.
internal suspend fun TvPlaylistViewModel.awaitSubscriptionsAndToggle() {
    // first { !it } suspends until the flag emits false, so the status read below comes from
    // loaded data.
    subscriptionsManager
        .isSubscriptionsFetching
        .first { !it }

    if (!subscriptionsManager.getSubscriptionStatus(getSubscribeUrl()).isSubscribe) {
        // Toggling runs only when not subscribed, so this path never unsubscribes.
        subscriptionsManager.toggleSubscription(
            getSubscribeUrl(),
            onSubscribed = {
                popupNotificationManager.showAlertNotification(
                    resourcesProvider.getString(MR.strings.favorite_playlist_success_subscribe_notification),
                )
            },
        )
    }
}
