/*
 * Navigation from search: play a video, or open results for a query and its source.
 */
package ru.renritec.app.ui.fragment.search.start

import ru.renritec.rutubeapi.network.rtvideo.RtVideo

interface SearchRouter {
    fun openPlayer(video: RtVideo, playlist: List<RtVideo>?, playlistId: String? = null)
    fun toSearchResults(query: String, searchSource: SearchSource)
}
