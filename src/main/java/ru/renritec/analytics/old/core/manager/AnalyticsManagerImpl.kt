/*
 * Fans analytics events and error reports out to a set of injected platform implementations, each
 * picked out by its platform type. init must run first: it rebuilds the list of types that receive
 * events and initialises each matching platform, subscribing this object to device-id changes
 * where the platform supports them. sendEvent and sendAEvent both end in logEvent, which passes
 * the parameters to the optional logger and then to each enabled platform. Error reports ignore
 * the enabled list and go to every injected platform that can report errors.
 */
package ru.renritec.analytics.old.core.manager

import android.app.Application
import ru.renritec.analytics.old.core.model.AEvent
import ru.renritec.analytics.old.core.model.AnalyticsPlatformParams
import ru.renritec.analytics.old.core.model.AnalyticsPlatformType
import ru.renritec.analytics.old.core.platforms.AnalyticsPlatform
import ru.renritec.analytics.old.core.platforms.IChangeDeviceIdListener
import ru.renritec.analytics.old.core.platforms.IHaveDeviceId
import ru.renritec.analytics.old.core.platforms.IReportErrorPlatform
import ru.renritec.rutubeapi.manager.prefs.IInstallUUIDProvider
import java.util.TreeMap
import java.util.UUID

open class AnalyticsManagerImpl(
    private val application: Application,
    private val platforms: Set<@JvmSuppressWildcards AnalyticsPlatform>,
    private val installUUIDProvider: IInstallUUIDProvider,
    private val logger: AnalyticsEventsLogger? = null
) : IAnalyticsManager, IChangeDeviceIdListener {
    /**
     * Cleared at the start of each init call, so a later init replaces the set of receiving types.
     * Two enabled params with the same type add it twice, and each event then reaches that
     * platform twice.
     */
    private val platformsForSendEvents: MutableList<AnalyticsPlatformType> = mutableListOf()
    private val sessionId: String = UUID.randomUUID().toString()
    /**
     * Stays null until a platform reports a non-null id through onDeviceIdChanged; a later
     * non-null report from another platform overwrites it.
     */
    override var deviceID: String? = null

    fun init(platformParams: List<AnalyticsPlatformParams>, application: Application) {
        platformsForSendEvents.clear()
        platformParams.forEach {
            // A platform is initialised even when enabled is false; the flag only controls
            // event delivery.
            if (it.enabled) {
                platformsForSendEvents.add(it.type)
            }
            // A type with no matching injected platform is skipped without error, though its
            // enabled flag was already recorded above.
            getPlatform(it.type)?.let { platform ->
                platform.init(it.apiKey, application)
                (platform as? IHaveDeviceId)?.addDeviceIdListener(this)
            }
        }
    }

    override fun sendEvent(eventName: String, from: String?, parameters: Map<String, String>?) {
        val event = AEvent(eventName, from, parameters)
        sendAEvent(event)
    }

    override fun sendAEvent(event: AEvent) {
        // Because obtainParameters gives a TreeMap, the logger and platforms receive the
        // parameters ordered by key.
        val eventParams: TreeMap<String, String> = event.obtainParameters()
        logEvent(event.event, eventParams)
    }

    override fun getInstallIdString(): String {
        return installUUIDProvider.provideInstallUUID()
    }

    override fun getUserIdString(): String {
        return ""
    }

    /**
     * No init is needed here: every injected platform implementing IReportErrorPlatform gets the
     * error, whether or not it was enabled or initialised.
     */
    override fun logError(name: String, message: String?, throwable: Throwable?) {
        platforms.forEach {
            if (it is IReportErrorPlatform) {
                it.reportError(name, message, throwable)
            }
        }

    }

    /**
     * A null id leaves deviceID unchanged and keeps the subscription, so the same sender can still
     * report an id later.
     */
    override fun onDeviceIdChanged(sender: IHaveDeviceId, deviceId: String?) {
        //получили айдишник с какой то из платформ больше не надо на это подписываться
        deviceId?.let {
            deviceID = deviceId
            sender.removeDeviceIdListener(this)
        }
    }

    private fun logEvent(eventName: String, parameters: Map<String, String>?) {
        logger?.logEvent(eventName, parameters)
        // Before init, or when no params are enabled, this list is empty and only the logger sees
        // the event.
        platformsForSendEvents.forEach {
            val platform = getPlatform(it)
            platform?.sendEvent(eventName, parameters)
        }
    }

    /**
     * Scans the set in its iteration order and returns the first platform whose type matches, or
     * null.
     */
    private fun getPlatform(platform: AnalyticsPlatformType): AnalyticsPlatform? {
        return platforms.firstOrNull { it.platformType == platform }
    }

    companion object {
    }

}
