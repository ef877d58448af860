package ru.renritec.adsdk.sdk.internal.core.adsloader.loader.internal.event

import ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.id.VideoId

/**
 * [Event] for change player's videoId events
 */
internal class Media3VideoChangedEvent : Media3Event {
    /**
     * Stays null until assigned, so readers must handle a change event that carries no id.
     */
    var newVideoId: VideoId? = null
}
