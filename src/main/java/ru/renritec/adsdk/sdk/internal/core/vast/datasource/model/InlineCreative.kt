/*
 * Maps one Creative inside an InLine ad, keeping only its Linear part and its sequence attribute;
 * other children are dropped because parsing is not strict.
 */
package ru.renritec.adsdk.sdk.internal.core.vast.datasource.model

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "Creative", strict = false)
internal class InlineCreative @JvmOverloads constructor(
    @field:Element(
        name = "Linear",
        type = InlineLinear::class,
        required = false
    ) var linear: InlineLinear? = null,
    @field:Attribute(name = "sequence", required = false) var sequence: String? = null
)
