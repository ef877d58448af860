/*
 * Holds one Creative from a wrapper's Creatives list: its optional Linear block and its sequence
 * attribute, kept as a raw string.
 */
package ru.renritec.adsdk.sdk.internal.core.vast.datasource.model

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "Creative", strict = false)
internal class WrapperCreative @JvmOverloads constructor(

    @field:Element(name = "Linear", required = false, type = WrapperLinear::class)
    var linear: WrapperLinear? = null,

    @field:Attribute(name = "sequence", required = false)
    var sequence: String? = null,

)
