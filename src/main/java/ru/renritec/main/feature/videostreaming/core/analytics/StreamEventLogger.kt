/*
 * Declares the analytics callbacks for the streaming screens: stream creation success or failure,
 * donate and chat toggles, saving settings, and start and stop clicks. Creation and settings
 * callbacks receive the full set of form values, and the failure callback also gets the error
 * text. Start, stop and stop-button callbacks take only a nullable stream id.
 */
package ru.renritec.main.feature.videostreaming.core.analytics

import ru.renritec.rutubeapi.network.request.profile.uploadvideo.ItemCategory

interface StreamEventLogger {
    fun onCreateStreamError(
        streamName: String,
        streamDescription: String,
        category: ItemCategory,
        isAdult: Boolean,
        isPublic: Boolean,
        isChatAvailable: Boolean,
        isDonateEnabled: Boolean,
        errorText: String,
    )

    fun onStreamCreated(
        streamName: String,
        streamDescription: String,
        category: ItemCategory,
        isAdult: Boolean,
        isPublic: Boolean,
        isChatAvailable: Boolean,
        isDonateEnabled: Boolean,
    )

    fun onDonateSwitched(isChecked: Boolean)

    fun onChatSwitched(isChecked: Boolean)

    /**
     * Unlike the creation callbacks, this one also receives the stream id, which may be null.
     */
    fun onSaveStreamSettingsClicked(
        streamId: String?,
        streamName: String,
        streamDescription: String,
        category: ItemCategory,
        isAdult: Boolean,
        isPublic: Boolean,
        isChatAvailable: Boolean,
        isDonateEnabled: Boolean,
    )

    fun onStartStreamClicked(streamId: String?)

    fun onStopStreamClicked(streamId: String?)

    fun onStopButtonClicked(streamId: String?)
}
