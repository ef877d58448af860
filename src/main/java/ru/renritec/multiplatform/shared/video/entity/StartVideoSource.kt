/*
 * A serializable data holder for a nullable sourceFrom and an optional bubbleName, which defaults
 * to null.
 */
package ru.renritec.multiplatform.shared.video.entity

import java.io.Serializable

data class StartVideoSource(
    val sourceFrom: String?,
    val bubbleName: String? = null,
) : Serializable
