/*
 * Maps VideoClicks: the ClickThrough text becomes clickTargetUrl, and each ClickTracking child
 * adds an entry to clickTrackingUrls.
 */
package ru.renritec.adsdk.sdk.internal.core.vast.datasource.model

import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Path
import org.simpleframework.xml.Root
import org.simpleframework.xml.Text

@Root(name = "VideoClicks", strict = false)
internal class VideoClicks @JvmOverloads constructor(
    @field:Text(data = true, required = false) @field:Path("./ClickThrough")
    var clickTargetUrl: String? = null,
    @field:ElementList(name = "ClickTracking", inline = true, required = false, type = ClickTracking::class)
    var clickTrackingUrls: List<ClickTracking>? = null
)
