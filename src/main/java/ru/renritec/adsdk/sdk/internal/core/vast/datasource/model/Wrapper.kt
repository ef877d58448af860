/*
 * Maps a VAST Wrapper element through Simple XML annotations. It reads the inline Error and
 * Impression lists, the Creative entries under Creatives and the Extension entries. It also reads
 * the CDATA text of the VASTAdTagURI child into nextVastUrl.
 */
package ru.renritec.adsdk.sdk.internal.core.vast.datasource.model

import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Path
import org.simpleframework.xml.Root
import org.simpleframework.xml.Text

/**
 * strict = false lets unknown child elements pass without failing. Every field is optional, so an
 * absent element leaves null rather than an empty list.
 */
@Root(name = "Wrapper", strict = false)
internal class Wrapper @JvmOverloads constructor(

    @field:ElementList(name = "Error", inline = true, required = false, type = Error::class)
    var errorUrls: List<Error>? = null,

    @field:ElementList(name = "Impression", inline = true, required = false, type = Impression::class)
    var impressionUrls: List<Impression>? = null,

    @field:ElementList(name = "Creatives", entry = "Creative", required = false, type = WrapperCreative::class)
    var creatives: List<WrapperCreative>? = null,

    @field:Path("./VASTAdTagURI")
    @field:Text(required = false, data = true)
    var nextVastUrl: String? = null,

    @field:ElementList(name = "Extensions", entry = "Extension", required = false, type = Extension::class)
    var extensions: List<Extension>? = null,

)
