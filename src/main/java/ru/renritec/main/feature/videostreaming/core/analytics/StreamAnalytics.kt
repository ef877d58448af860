/*
 * Maps stream-form and stream-control events onto analytics events: each override picks a
 * StreamAction and string parameters, settings builds the shared stream-settings pairs, switch
 * turns a flag into a SwitcherState parameter name, and send hands the action name and a parameter
 * map to IAnalyticsManager.
 */
package ru.renritec.main.feature.videostreaming.core.analytics

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.renritec.analytics.old.core.manager.IAnalyticsManager
import ru.renritec.rutubeapi.network.request.profile.uploadvideo.ItemCategory

/** The stream events through the app's analytics manager, named by [StreamAction]. */
class StreamAnalytics : StreamEventLogger, KoinComponent {

    /**
     * Resolved from Koin on first use, so a manager must be registered by the time the first event
     * is sent.
     */
    private val analyticsManager: IAnalyticsManager by inject()

    /**
     * Sends result error with error_text and the settings pairs; stream_id goes out empty because
     * settings gets null.
     */
    override fun onCreateStreamError(
        streamName: String, streamDescription: String, category: ItemCategory, isAdult: Boolean,
        isPublic: Boolean, isChatAvailable: Boolean, isDonateEnabled: Boolean, errorText: String,
    ) = send(StreamAction.STREAM_SETTINGS_RESULT, "result" to "error", "error_text" to errorText,
        *settings(null, streamName, category, isAdult, isPublic, isChatAvailable, isDonateEnabled))

    /**
     * The same event as the error case, with result success and no error_text.
     */
    override fun onStreamCreated(
        streamName: String, streamDescription: String, category: ItemCategory, isAdult: Boolean,
        isPublic: Boolean, isChatAvailable: Boolean, isDonateEnabled: Boolean,
    ) = send(StreamAction.STREAM_SETTINGS_RESULT, "result" to "success",
        *settings(null, streamName, category, isAdult, isPublic, isChatAvailable, isDonateEnabled))

    override fun onDonateSwitched(isChecked: Boolean) = send(StreamAction.WALLET_CLICK, "state" to switch(isChecked))

    override fun onChatSwitched(isChecked: Boolean) = send(StreamAction.CHAT, "state" to switch(isChecked))

    override fun onSaveStreamSettingsClicked(
        streamId: String?, streamName: String, streamDescription: String, category: ItemCategory,
        isAdult: Boolean, isPublic: Boolean, isChatAvailable: Boolean, isDonateEnabled: Boolean,
    ) = send(StreamAction.STREAM_SETTINGS, *settings(streamId, streamName, category, isAdult, isPublic, isChatAvailable, isDonateEnabled))

    /**
     * A null streamId is sent as an empty string.
     */
    override fun onStartStreamClicked(streamId: String?) = send(StreamAction.STREAM_START, "stream_id" to streamId.orEmpty())

    override fun onStopStreamClicked(streamId: String?) = send(StreamAction.STREAM_STOP, "stream_id" to streamId.orEmpty())

    /**
     * Same action as onStopStreamClicked, told apart only by the extra button pair.
     */
    override fun onStopButtonClicked(streamId: String?) = send(StreamAction.STREAM_STOP, "stream_id" to streamId.orEmpty(), "button" to "stop")

    /**
     * Example: a null streamId with adult true and chat false gives an empty stream_id, is_adult
     * as the ON name and chat as the OFF name; a null category name becomes empty.
     */
    private fun settings(
        streamId: String?, name: String, category: ItemCategory, isAdult: Boolean,
        isPublic: Boolean, isChat: Boolean, isDonate: Boolean,
    ) = arrayOf(
        "stream_id" to streamId.orEmpty(), "stream_name" to name, "category" to category.name.orEmpty(),
        "is_adult" to switch(isAdult), "is_public" to switch(isPublic), "chat" to switch(isChat), "donate" to switch(isDonate),
    )

    private fun switch(on: Boolean) = (if (on) SwitcherState.ON else SwitcherState.OFF).paramName

    /**
     * mapOf keeps the last value of a repeated key; each call here passes distinct keys, so none
     * is lost.
     */
    private fun send(action: StreamAction, vararg params: Pair<String, String>) =
        analyticsManager.sendEvent(action.actionName, parameters = mapOf(*params))
}
