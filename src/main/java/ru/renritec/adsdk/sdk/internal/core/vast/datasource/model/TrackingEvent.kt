/*
 * Maps a Tracking element to its event attribute and the URL in its text; either may be null.
 */
package ru.renritec.adsdk.sdk.internal.core.vast.datasource.model

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Root
import org.simpleframework.xml.Text

@Root(name = "Tracking", strict = false)
internal class TrackingEvent @JvmOverloads constructor(
    @field:Attribute(name = "event", required = false) var eventType: String? = null,
    @field:Text(data = true, required = false) var url: String? = null
)
