/*
 * Sends TV analytics events through IAnalyticsManager and adds session, install, user, device,
 * auth and last-screen parameters to each typed event. setCurrentScreen updates one mutable screen
 * record that later sendEvent calls read. startSession sends a start event and starts a Timer
 * whose ticks send milestone events. stopSession sends the end event with the elapsed minutes and
 * then clears the timer state, so the two calls are meant to be made in pairs.
 */
package ru.renritec.app.manager.analytics

import android.content.Context
import android.os.Build
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import ru.renritec.analytics.old.core.manager.IAnalyticsManager
import ru.renritec.analytics.old.core.model.actions.AnalyticsActions
import ru.renritec.analytics.old.core.model.keys.AnalyticsKeys
import ru.renritec.app.manager.analytics.models.TvAnalyticsEventsEnum
import ru.renritec.authorization.AuthorizationManager
import ru.renritec.rutubeapi.manager.prefs.SharedPrefs
import ru.renritec.rutubecore.manager.analytics.DeviceIdProvider

class AnalyticsProviderImpl(
    private val analyticsManager: IAnalyticsManager,
    private val authorizationManager: AuthorizationManager,
    private val context: Context
): AnalyticsProvider, DeviceIdProvider {

    /**
     * Both fields are reset by startSession and timerCancel; currentSessionTime counts timer ticks
     * in milliseconds and grows by 300000 per tick.
     */
    private var startSessionTimestamp = 0L
    private var currentSessionTime = 0L

    private var analyticsTimer: Timer? = null

    // Ошибки корутин аналитики игнорируются
    private val exceptionHandler = CoroutineExceptionHandler { _, _ -> }

    /**
     * SupervisorJob keeps one failed analytics coroutine from cancelling the scope, so later
     * launches through analyticsCoroutineScope still run.
     */
    private val coroutineScope =
        CoroutineScope(SupervisorJob() + exceptionHandler)

    override val deviceId: String
        get() = analyticsManager.deviceID ?: ""

    override val analyticsCoroutineScope: CoroutineScope
        get() = coroutineScope

    override fun sendEvent(
        event: TvAnalyticsEventsEnum,
        params: Map<AnalyticsKeys, Any?>
    ) {
        // With no logged-in user this is 0L, which is sent as the string "0".
        val userId =
            authorizationManager.getCurrentUser().value?.userId ?: 0L
        val formattedUserId = getFormattedParam(param = userId)
        val defaultParams = mutableMapOf(
            AnalyticsKeys.SESSION_ID.stringName to SharedPrefs.getInstance(context).sessionUUID,
            AnalyticsKeys.CID.stringName to SharedPrefs.getInstance(context).installUUID,

            AnalyticsKeys.USER_ID.stringName to formattedUserId,
            AnalyticsKeys.DEVICE_MANUFACTURER.stringName to Build.MANUFACTURER,
            AnalyticsKeys.DEVICE_MODEL.stringName to Build.MODEL,
            AnalyticsKeys.OS_NAME.stringName to "Android",
            AnalyticsKeys.OS_VERSION.stringName to Build.VERSION.RELEASE,
            AnalyticsKeys.REFERER.stringName to "https://tv-aosp-rustore.renritec.ru",
            AnalyticsKeys.AUTH.stringName to getFormattedParam(param = authorizationManager.isLoggedIn()),
            AnalyticsKeys.SCREEN_ID.stringName to getFormattedParam(param = lastScreenInfo.screenId),
            AnalyticsKeys.SCREEN_NAME.stringName to (lastScreenInfo.screenName ?: ""),
            AnalyticsKeys.SCREEN_TYPE.stringName to (lastScreenInfo.screenType ?: ""),
            AnalyticsKeys.APP_VERSION.stringName to "30.2.2.TV"
        )
        // Caller values overwrite defaults that have the same string key. AnalyticsActions values
        // become their action text and other values use toString, so a null that
        // mapAnalyticsParams does not replace is sent as "null".
        mapAnalyticsParams(params = params).forEach { (key, value) ->
            defaultParams[key.stringName] = getFormattedParam(param = value)
        }
        analyticsManager.sendEvent(
            eventName = event.eventName,
            parameters = defaultParams
        )
    }

    /**
     * Forwards the string map as given, without the default parameters that the typed sendEvent
     * adds.
     */
    override fun sendEvent(
        eventName: String,
        from: String?,
        parameters: Map<String, String>?
    ) {
        analyticsManager.sendEvent(
            eventName = eventName,
            parameters = parameters
        )
    }

    /**
     * One mutable record, built from UNDEFINED, that setCurrentScreen writes and sendEvent,
     * lastScreenName and mapAnalyticsParams read.
     */
    private val lastScreenInfo = AnalyticsScreen(AnalyticsScreenParams.UNDEFINED)

    override fun setCurrentScreen(screen: AnalyticsScreen) {
        screen.screenId?.let { lastScreenInfo.screenId = it }
        screen.screenType?.let { lastScreenInfo.screenType = it }
        // A null id or type keeps the previous value. A null name takes the type just stored, so
        // type "video" with a null name gives the name "video".
        lastScreenInfo.screenName = screen.screenName ?: lastScreenInfo.screenType
    }

    override val lastScreenName: String
        get() = lastScreenInfo.screenName ?: lastScreenInfo.screenType ?: ""

    override fun startSession() {
        // On Start
        sendEvent(
            event = TvAnalyticsEventsEnum.SESSION,
            params = mapOf(AnalyticsKeys.ACTION to AnalyticsActions.SESSION_START)
        )

        // Cancelling any earlier timer keeps a repeated startSession from leaving two tick loops
        // running.
        analyticsTimer?.cancel()
        currentSessionTime = 0
        startSessionTimestamp = System.currentTimeMillis()
        analyticsTimer = Timer()

        analyticsTimer?.schedule(object : TimerTask() {
            override fun run() {

                // The first tick runs at once with 0 and sends nothing. The ticks at 5, 10, 30 and
                // 60 minutes match these values, while the ticks at 15, 20 and 25 minutes give
                // null.
                val analyticsAction: AnalyticsActions? = when(currentSessionTime) {
                    300_000L -> AnalyticsActions.SESSION_5_MINUTES
                    600_000L -> AnalyticsActions.SESSION_10_MINUTES
                    1800_000L -> AnalyticsActions.SESSION_30_MINUTES
                    3600_000L -> AnalyticsActions.SESSION_60_MINUTES
                    else -> null
                }
                analyticsAction?.let {
                    sendEvent(
                        event = TvAnalyticsEventsEnum.SESSION,
                        params = mapOf(AnalyticsKeys.ACTION to it)
                    )
                }

                currentSessionTime += 300_000L // 5 мин +

                // After the 60-minute tick the counter becomes 3900000, so the timer stops.
                if (currentSessionTime > 3600_000L) { // stop after 60 minutes
                    analyticsTimer?.cancel()
                }
            }

        }, 0, 300_000L) // каждые 5 минут
    }

    override fun stopSession() {
        // On Stop
        val sessionTime = (System.currentTimeMillis() - startSessionTimestamp) / 1000 / 60
        sendEvent(
            event = TvAnalyticsEventsEnum.SESSION,
            params = mapOf(
                AnalyticsKeys.ACTION to AnalyticsActions.SESSION_END,
                AnalyticsKeys.SESSION_TIME to sessionTime
            )
        )
        timerCancel()
    }

    private fun timerCancel() {
        analyticsTimer?.cancel()
        currentSessionTime = 0
        startSessionTimestamp = 0
        analyticsTimer = null
    }

    private fun getFormattedParam(param: Any?): String {
        return when (param) {
            is AnalyticsActions -> param.action
            else -> param.toString()
        }
    }

    private fun mapAnalyticsParams(
        params: Map<AnalyticsKeys, Any?>
    ): Map<AnalyticsKeys, Any?> {
        return LinkedHashMap<AnalyticsKeys, Any?>(params.size).apply {
            params.forEach {
                // Keys keep the caller's order. Only a null LIST_NAME is replaced, with the
                // current screen type.
                this[it.key] =
                    if (it.key == AnalyticsKeys.LIST_NAME && it.value == null) {
                        lastScreenInfo.screenType
                    } else it.value
            }
        }
    }

}
