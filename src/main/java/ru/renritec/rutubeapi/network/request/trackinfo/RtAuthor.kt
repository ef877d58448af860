/*
 * Holds an author's url, numeric id and name, each possibly null.
 */
package ru.renritec.rutubeapi.network.request.trackinfo

data class RtAuthor(
    val url: String?,
    val id: Int?,
    val name: String?
)
