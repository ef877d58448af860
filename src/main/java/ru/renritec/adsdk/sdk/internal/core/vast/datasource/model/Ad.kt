/*
 * Maps one Ad element of a VAST response, whose body is either an inline ad or a wrapper.
 */
package ru.renritec.adsdk.sdk.internal.core.vast.datasource.model

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementUnion
import org.simpleframework.xml.Root

/**
 * content holds an Inline or a Wrapper object depending on the child tag, so callers must
 * type-check it; strict = false skips unknown tags.
 */
@Root(name = "Ad", strict = false)
internal class Ad @JvmOverloads constructor(
    @field:ElementUnion(
        Element(name = "InLine", type = Inline::class),
        Element(name = "Wrapper", type = Wrapper::class)
    ) var content: Any? = null,
    @field:Attribute(name = "sequence", required = false) var sequence: String? = null,
    @field:Attribute(name = "id", required = false) var id: String? = null
)
