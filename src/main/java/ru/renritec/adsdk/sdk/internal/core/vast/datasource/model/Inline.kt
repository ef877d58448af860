/*
 * Maps the InLine body of a VAST ad to its error URLs, impression URLs, creatives and extensions,
 * each list null when its elements are absent.
 */
package ru.renritec.adsdk.sdk.internal.core.vast.datasource.model

import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

/**
 * Error and Impression repeat directly under InLine as inline lists, while Creative and Extension
 * entries sit inside the Creatives and Extensions wrapper elements.
 */
@Root(name = "InLine", strict = false)
internal class Inline @JvmOverloads constructor(
    @field:ElementList(inline = true, name = "Error", required = false, type = Error::class)
    var errorUrls: List<Error>? = null,

    @field:ElementList(inline = true, name = "Impression", required = false, type = Impression::class)
    var impressionUrls: List<Impression>? = null,

    @field:ElementList(name = "Creatives", entry = "Creative", required = false, type = InlineCreative::class)
    var creatives: List<InlineCreative>? = null,

    @field:ElementList(name = "Extensions", entry = "Extension", required = false, type = Extension::class)
    var extensions: List<Extension>? = null
)
