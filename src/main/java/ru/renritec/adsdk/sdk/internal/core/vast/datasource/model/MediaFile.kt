/*
 * Maps one MediaFile entry: the file URL from its text, plus width, height, bitrate and MIME type
 * from its attributes.
 */
package ru.renritec.adsdk.sdk.internal.core.vast.datasource.model

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Root
import org.simpleframework.xml.Text

/**
 * Numeric attributes stay strings and may be null, so callers must parse them and handle missing
 * or non-numeric values.
 */
@Root(name = "MediaFile", strict = false)
internal class MediaFile @JvmOverloads constructor(
    @field:Attribute(name = "width", required = false) var width: String? = null,
    @field:Attribute(name = "height", required = false) var height: String? = null,
    @field:Attribute(name = "bitrate", required = false) var bitrate: String? = null,
    @field:Attribute(name = "type", required = false) var mimeType: String? = null,
    @field:Text(data = true, required = false) var url: String? = null
)
