/*
 * Backs alert screens: clears watch history, logs out, and reports unsubscribe or remove-favorite
 * choices through the screen result dispatcher, keyed by the caller's screen tag. Outcomes the
 * fragment reacts to, logout and cleared history, go out as SideEffects on sideEffectFlow, which
 * reads from a sender created on viewModelScope. The analytics helper sends one event for leaving
 * the empty playlists alert for the main tab.
 */
package ru.renritec.app.ui.fragment.alert

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlin.collections.mapOf

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

import ru.renritec.analytics.core.manager.AnalyticsManager
import ru.renritec.analytics.old.core.model.actions.AnalyticsActions
import ru.renritec.analytics.old.core.model.keys.AnalyticsKeys
import ru.renritec.app.manager.analytics.AnalyticsProvider
import ru.renritec.app.manager.analytics.auth.RuPassAuthEvent
import ru.renritec.app.manager.analytics.models.TvAnalyticsEventsEnum
import ru.renritec.app.network.source.HistoryDataSource
import ru.renritec.common.navigation.ScreenResultDispatcher
import ru.renritec.multiplatform.core.utils.coroutines.events.SingleEventSender
import ru.renritec.multiplatform.shared.authorization.manager.AuthorizationManager
import ru.renritec.multiplatform.shared.video.progressmanager.manager.VideoProgressManager

class AlertViewModel(
    private val authorizationManager: AuthorizationManager,
    private val historyDataSource: HistoryDataSource,
    private val screenResultDispatcher: ScreenResultDispatcher,
    private val videoProgressManager: VideoProgressManager,
    private val analyticsProvider: AnalyticsProvider,
    private val analyticsManager: AnalyticsManager
    ) : ViewModel() {

    private val sideEffectSender = SingleEventSender<SideEffects>(viewModelScope)
    internal val sideEffectFlow: Flow<SideEffects>
        get() = sideEffectSender.observe()

    fun clearHistory() {
        viewModelScope.launch {
            // Both clears run in order inside runCatching; if the first throws, the second is
            // skipped, no HistoryCleared is sent and no error reaches the caller.
            kotlin.runCatching {
                historyDataSource.cleanHistory()
                videoProgressManager.cleanHistory()
            }.onSuccess { sideEffectSender.send(SideEffects.HistoryCleared) }
        }
    }

    fun logout() {
        // Tracked before the logout call, not in its callback.
        analyticsManager.trackEvent(RuPassAuthEvent.SuccessfulLogout)
        authorizationManager.logout {
            // Sent from the callback given to logout, so the fragment hears of it only once that
            // callback runs.
            sideEffectSender.send(SideEffects.Logout)
        }
    }

    /**
     * The screen tag becomes the result's requestObject and therefore its identifier.
     */
    fun unsubscribeAction(success: Boolean, screenTag: String) {
        screenResultDispatcher.dispatchResult(
            AlertScreenUnsubscribeResult(
                success,
                screenTag
            )
        )
    }

    /**
     * Same pattern as unsubscribeAction, with the remove-favorite result type.
     */
    fun removeFavoritePlaylistAction(success: Boolean, screenTag: String) {
        screenResultDispatcher.dispatchResult(
            AlertScreenRemoveFavoriteResult(
                success,
                screenTag
            )
        )
    }

    fun sendToMainTabFromEmptyPlaylistsEvent() {
        analyticsProvider.sendEvent(TvAnalyticsEventsEnum.PLAYLISTS_SCREEN, mapOf(AnalyticsKeys.ACTION to AnalyticsActions.CLICK_TO_MAIN_TAB_ALERT))
    }
}
