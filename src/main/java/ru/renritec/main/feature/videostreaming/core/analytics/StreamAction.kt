/*
 * Lists the streaming analytics actions, each with the string name reported for that action.
 */
package ru.renritec.main.feature.videostreaming.core.analytics

enum class StreamAction(val actionName: String) {
    CREATE("stream_create"),
    CHAT("chat"),
    STREAM_SETTINGS("stream_settings"),
    STREAM_SETTINGS_RESULT("stream_settings_result"),
    STREAM_START("stream_start"),
    STREAM_STOP("stream_stop"),
    WALLET_CLICK("wallet")
}
