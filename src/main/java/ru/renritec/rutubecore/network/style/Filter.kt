/*
 * Holds nullable feed settings: inline flag, feed URL, style, model.
 */
package ru.renritec.rutubecore.network.style

import java.io.Serializable

data class Filter(
    val isInline: Boolean?,
    val feedUrl: String?,
    val style: String?,
    val model: String? = null,
) : Serializable
