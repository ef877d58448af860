/*
 * Sends one analytics event named "stub" per call, with the type's and the action's event names as
 * its two parameters; Koin supplies the manager lazily, on first use.
 */
package ru.renritec.rutubecore.analytics.stub

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.renritec.analytics.old.core.manager.IAnalyticsManager
import ru.renritec.analytics.old.core.model.AEvent

class StubAnalyticImpl : StubAnalytic, KoinComponent {

    private val analyticsManager: IAnalyticsManager by inject()

    override fun onStubEvent(type: StubAnalytic.Type, action: StubAnalytic.Actions) {
        analyticsManager.sendAEvent(
            AEvent(
                event = "stub",
                parameters = mapOf("type" to type.eventName, "action" to action.eventName),
            )
        )
    }
}
