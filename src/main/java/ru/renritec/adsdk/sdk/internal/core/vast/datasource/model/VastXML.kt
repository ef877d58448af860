/*
 * Root of a parsed VAST response: the Ad elements directly under VAST plus an optional top-level
 * Error.
 */
package ru.renritec.adsdk.sdk.internal.core.vast.datasource.model

import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

/**
 * ads stays null rather than empty when no Ad element is present, so callers must check for null.
 */
@Root(name = "VAST", strict = false)
internal class VastXML @JvmOverloads constructor(
    @field:ElementList(inline = true, name = "Ad", required = false, type = Ad::class) var ads: List<Ad>? = null,
    @field:Element(name = "Error", required = false, type = Error::class) var error: Error? = null
)
