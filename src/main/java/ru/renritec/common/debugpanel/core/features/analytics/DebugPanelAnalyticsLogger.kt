/*
 * Collects analytics events from both the older logging interface and the newer platform tracking
 * call into an in-memory StateFlow list the debug panel can observe. Both entry points drop events
 * unless isLoggingEnabled() holds, which needs a non-production build and a stored flag that
 * persists across launches. Each kept event is stamped with the current time and appended, and
 * clear empties the list.
 */
package ru.renritec.common.debugpanel.core.features.analytics

import com.russhwolf.settings.boolean
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import ru.renritec.analytics.core.event.AnalyticsEvent
import ru.renritec.analytics.core.platforms.AnalyticsPlatform
import ru.renritec.analytics.old.core.manager.AnalyticsEventsLogger
import ru.renritec.common.applicationconfig.BuildTypeProvider
import ru.renritec.mutliplatform.core.localstorage.preferences.SettingsProvider

class DebugPanelAnalyticsLogger(
    settingsProvider: SettingsProvider,
    private val buildTypeProvider: BuildTypeProvider,
) : AnalyticsEventsLogger, AnalyticsPlatform {

    /**
     * Events are held oldest first, and every change swaps in a new list so collectors see a fresh
     * value.
     */
    val events = MutableStateFlow<List<AnalyticEvent>>(emptyList())

    /**
     * Read from and written to the settings store under ANALYTIC_LOGGING_KEY, reading false when
     * nothing is stored.
     */
    internal var isLoggingEnabled by settingsProvider.getSettings(STORAGE_NAME, false).boolean(
        key = ANALYTIC_LOGGING_KEY,
        defaultValue = false,
    )

    override fun initPlatform() {
    }

    override fun logEvent(eventName: String, parameters: Map<String, String>?) {
        if (!isLoggingEnabled()) {
            return
        }
        addAnalyticsEvent(
            eventName = eventName,
            params = parameters ?: emptyMap(),
            type = AnalyticEvent.Type.OLD_TRACKER,
        )
    }

    override fun trackEvent(event: AnalyticsEvent, defaultParams: Array<Pair<String, String>>) {
        if (!isLoggingEnabled()) {
            return
        }
        // Fixed fields come first, then the event's pairs, then defaultParams, so on a duplicate
        // key the later entry wins. Null values are dropped and the rest are stringified; for
        // example, a null eventLabel leaves no event_label key.
        val params = mapOf(
            "event_action" to event.eventAction,
            "event_group" to event.eventGroup,
            "event_category" to event.eventCategory,
            "event_label" to event.eventLabel,
            "event_context" to event.eventContext,
            "screen_name" to event.screenName,
            *event.params,
            *defaultParams
        )
            .filterValues { it != null }
            .mapValues { it.value.toString() }
        addAnalyticsEvent(
            eventName = event.eventName,
            params = params,
            type = AnalyticEvent.Type.NEW_TRACKER,
        )
    }

    fun isLoggingEnabled(): Boolean {
        // Production builds never log, whatever the stored flag says.
        return !buildTypeProvider.isProductionBuild() && isLoggingEnabled
    }

    /**
     * Renamed on the JVM because the setter of the isLoggingEnabled property already uses the name
     * setLoggingEnabled.
     */
    @JvmName("updateLoggingEnabled")
    internal fun setLoggingEnabled(enabled: Boolean) {
        isLoggingEnabled = enabled
    }

    internal fun clear() {
        events.update { emptyList() }
    }

    fun addAnalyticsEvent(eventName: String, params: Map<String, String>, type: AnalyticEvent.Type) {
        val analyticEvent = AnalyticEvent(
            name = eventName,
            type = type,
            params = params,
            timestamp = System.currentTimeMillis(),
        )
        // update retries the copy-and-append if another thread changed the list in the meantime,
        // so concurrent events are not lost.
        events.update {
            it.toMutableList().apply { add(analyticEvent) }
        }
    }

    data class AnalyticEvent(
        val name: String,
        val type: Type,
        val params: Map<String, String>?,
        val timestamp: Long,
    ) {
        enum class Type {
            NEW_TRACKER,
            OLD_TRACKER,
        }
    }

    companion object {
        private const val STORAGE_NAME = "DEBUG_ANALYTIC_STORAGE_NAME"
        private const val ANALYTIC_LOGGING_KEY = "DEBUG_ANALYTIC_LOGGING_KEY"
    }
}
