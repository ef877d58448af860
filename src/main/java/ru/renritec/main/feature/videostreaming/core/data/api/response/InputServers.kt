/*
 * Serializable pair of input server strings, each null when absent.
 */
package ru.renritec.main.feature.videostreaming.core.data.api.response

import kotlinx.serialization.Serializable

@Serializable
data class InputServers(
    val primary: String? = null,
    val secondary: String? = null,
)
