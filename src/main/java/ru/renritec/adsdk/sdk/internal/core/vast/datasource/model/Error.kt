/*
 * Maps an Error element to the URL in its text; missing text leaves url null.
 */
package ru.renritec.adsdk.sdk.internal.core.vast.datasource.model

import org.simpleframework.xml.Root
import org.simpleframework.xml.Text

@Root(name = "Error", strict = false)
internal class Error @JvmOverloads constructor(
    @field:Text(data = true, required = false) var url: String? = null
)
