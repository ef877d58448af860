/*
 * Builds a playlist link by joining the endpoint's schemeHost, "/plst/" and the id.
 */
package ru.renritec.rutubeapi.network.request.playlist

import ru.renritec.rutubeapi.network.endpoint.Endpoint

private const val PLAYLIST_PATH = "/plst/"
fun getPlaylistLink(endpoint: Endpoint, id: String) = endpoint.schemeHost + PLAYLIST_PATH + id
