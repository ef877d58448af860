/*
 * Holds incoming deeplinks until the app reports it is ready, then sends each one as a single
 * event to collectors of deeplinkFlow, which drops events that arrive while offline. A new push
 * cancels the previous job, so if several links arrive before readiness, only the most recent is
 * delivered. Calling setAppIsReady(false) clears the startup-link guard, so the next startup link
 * is accepted again. canHandleDeeplink asks the package manager whether any activity of this app
 * resolves a VIEW intent for the link.
 */
package ru.renritec.rutubecore.manager.deeplink

import android.content.Context
import android.content.Intent
import android.net.Uri

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

import ru.renritec.multiplatform.core.utils.coroutines.events.SingleEventSender
import ru.renritec.multiplatform.shared.offlinemodemanager.domain.OfflineModeManager

class DeeplinkManager(
    private val applicationContext: Context,
    private val applicationScope: CoroutineScope,
    offlineModeManager: OfflineModeManager,
) {

    private val isAppReadyToHandleDeeplink = MutableStateFlow(false)
    private val eventChannel =
        SingleEventSender<DeeplinkEventArgs>(applicationScope)

    private var deeplinkHandleJob: Job? = null
    private var isStartedDeeplinkHasBeenHandled = false

    /**
     * The online check reads the current status when each event is collected, so events sent while
     * offline are discarded rather than held back.
     */
    val deeplinkFlow: Flow<DeeplinkEventArgs> = eventChannel.observe().filterNotNull().filter {
        // Пропускаем диплинк дальше, только если текущий статус — онлайн
        offlineModeManager.status.first().isOnline
    }

    fun pushDeeplink(
        url: String,
        source: Uri?,
        fromPush: Boolean = false,
        isDeferred: Boolean = false,
        isStartedDeeplink: Boolean = false
    ) {
        // A startup link is accepted only once per readiness cycle; because the flag below is set
        // by every push, a startup link that arrives after any earlier push is also ignored.
        if (isStartedDeeplink && isStartedDeeplinkHasBeenHandled) {
            return
        }
        isStartedDeeplinkHasBeenHandled = true
        // If the previous job is still waiting for readiness, its link is dropped here.
        deeplinkHandleJob?.cancel()
        deeplinkHandleJob = applicationScope.launch {
            // Suspends until the ready flag becomes true; if it is already true, it continues
            // immediately.
            isAppReadyToHandleDeeplink.first { it }
            val eventArgs = DeeplinkEventArgs(
                url,
                source,
                fromPush,
                isDeferred,
            )
            eventChannel.suspendSend(eventArgs)
        }
    }

    fun setAppIsReady(isReady: Boolean = true) {
        if (!isReady) {
            isStartedDeeplinkHasBeenHandled = false
        }
        isAppReadyToHandleDeeplink.value = isReady
    }

    fun canHandleDeeplink(link: String): Boolean {
        // Any exception from parsing or from the package query results in false.
        return runCatching {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
            applicationContext.packageManager.queryIntentActivities(intent, 0).any {
                it.activityInfo.packageName == applicationContext.packageName
            }
        }.getOrDefault(false)
    }
}
