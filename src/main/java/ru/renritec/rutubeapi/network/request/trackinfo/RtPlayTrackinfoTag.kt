/*
 * Holds a tag's nullable id and name, one entry of the tags list.
 */
package ru.renritec.rutubeapi.network.request.trackinfo

data class RtPlayTrackinfoTag(
    val id: Int?,
    val name: String?
)
