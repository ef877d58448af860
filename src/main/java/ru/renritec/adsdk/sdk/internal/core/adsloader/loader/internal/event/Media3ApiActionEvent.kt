package ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.event

/**
 * [Event] for Media3 API actions
 */
internal class Media3ApiActionEvent : Media3Event {

    /**
     * An empty companion lets extension functions be declared on the type name.
     */
    companion object
}
