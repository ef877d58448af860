/*
 * Carries a category's nullable id and name and implements java.io.Serializable.
 */
package ru.renritec.rutubeapi.network.request.trackinfo

import java.io.Serializable

data class RtPlayTrackinfoCategory(
    val id: Int?,
    val name: String?
) : Serializable
