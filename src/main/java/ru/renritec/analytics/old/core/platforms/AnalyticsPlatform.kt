/*
 * Contract for one analytics platform: it is initialized with a nullable key and the application,
 * and it sends named events with string parameters.
 */
package ru.renritec.analytics.old.core.platforms

import android.app.Application
import ru.renritec.analytics.old.core.model.AnalyticsPlatformType

interface AnalyticsPlatform {
    val platformType: AnalyticsPlatformType

    fun init(key: String?, application: Application)

    fun sendEvent(eventName: String, parameters: Map<String, String>?)
}
