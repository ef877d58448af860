/*
 * Declares callbacks for promo clicks, video item clicks and non-video item clicks, all of which
 * take nullable identifiers.
 */
package ru.renritec.rutubecore.analytics

import ru.renritec.rutubecore.model.ResourceClickInfo

interface ItemsEventsHandler {
    fun onPromoClick(name: String?, id: String?)
    fun onVideoItemClicked(videoId: String?, channelId: Int?, listId: String?, info: ResourceClickInfo?)
    fun onNotVideoItemClicked(info: ResourceClickInfo?)
}
