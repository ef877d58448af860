/*
 * Maps the Linear creative of an inline ad: skip offset, duration, tracking events, click data and
 * media files. Skip offset and duration stay raw strings exactly as the XML gives them, so any
 * time conversion happens outside these classes.
 */
package ru.renritec.adsdk.sdk.internal.core.vast.datasource.model

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

/**
 * TrackingEvents and MediaFiles are wrapper elements whose Tracking and MediaFile children fill
 * the lists; VideoClicks is a single optional child.
 */
@Root(name = "Linear", strict = false)
internal class InlineLinear @JvmOverloads constructor(
    @field:Attribute(name = "skipoffset", required = false) var skipOffset: String? = null,
    @field:Element(name = "Duration", required = false) var duration: String? = null,
    @field:ElementList(name = "TrackingEvents", entry = "Tracking", required = false, type = TrackingEvent::class)
    var trackingEvents: List<TrackingEvent>? = null,
    @field:Element(name = "VideoClicks", type = VideoClicks::class, required = false)
    var videoClicks: VideoClicks? = null,
    @field:ElementList(name = "MediaFiles", entry = "MediaFile", required = false, type = MediaFile::class)
    var mediaFiles: List<MediaFile>? = null
)
