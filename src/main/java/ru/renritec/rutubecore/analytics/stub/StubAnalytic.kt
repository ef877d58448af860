/*
 * Declares the callback that reports a stub event as a Type and Actions pair. Each enum constant
 * stores an event name equal to its Gson SerializedName, so the JSON and the eventName string
 * match.
 */
package ru.renritec.rutubecore.analytics.stub

import com.google.gson.annotations.SerializedName

interface StubAnalytic {

    enum class Type(val eventName: String) {
        @SerializedName("purchases")
        PURCHASES("purchases"),
        @SerializedName("not_found")
        NOT_FOUND("not_found"),
        @SerializedName("own_videos")
        OWN_VIDEOS("own_videos"),
        @SerializedName("subscriptions")
        SUBSCRIPTIONS("subscriptions"),
        @SerializedName("watch_later")
        WATCH_LATER("watch_later"),
        @SerializedName("history")
        HISTORY("history")
    }

    enum class Actions(val eventName: String) {
        @SerializedName("show")
        SHOW("show"),
        @SerializedName("click")
        CLICK("click")
    }

    fun onStubEvent(type: Type, action: Actions)
}
