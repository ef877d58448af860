/*
 * Captures the Linear block of a wrapper creative: the Tracking entries under TrackingEvents and
 * the VideoClicks element, both optional.
 */
package ru.renritec.adsdk.sdk.internal.core.vast.datasource.model

import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

/**
 * With strict = false, other Linear children are skipped, and missing ones stay null.
 */
@Root(name = "Linear", strict = false)
internal class WrapperLinear @JvmOverloads constructor(

    @field:ElementList(name = "TrackingEvents", entry = "Tracking", required = false, type = TrackingEvent::class)
    var trackingEvents: List<TrackingEvent>? = null,

    @field:Element(name = "VideoClicks", required = false, type = VideoClicks::class)
    var videoClicks: VideoClicks? = null,

)
