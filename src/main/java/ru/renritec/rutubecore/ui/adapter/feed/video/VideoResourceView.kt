/*
 * Lists what the presenter can change on a video card, from text and images to marks, progress and
 * details. All members must be implemented except setDescription, whose empty default lets views
 * ignore descriptions.
 */
package ru.renritec.rutubecore.ui.adapter.feed.video

import ru.renritec.analytics.core.ContentType
import ru.renritec.multiplatform.shared.managers.favourites.legacy.PlaylistableState
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceView

interface VideoResourceView : BaseResourceView {

    fun setTitle(title: String?)

    fun setImageUrl(url: String?)

    fun setAuthor(name: String?, isOfficial: Boolean)

    fun setAvatar(url: String?, profileUrl: String?)

    fun setState(state: PlaylistableState)

    fun setAge(age: Int?)

    fun setDescription(description: String?) {}

    fun setVideoProgress(progress: Float?)

    fun setIsAdultWarning(isAdult: Boolean)

    fun setMoreVisibility(visible: Boolean)

    fun setDetailsVisibility(visible: Boolean)

    fun setDetails(views: Long, timestamp: Long, isLivestream: Boolean)

    fun setLiveMarkVisibility(visible: Boolean)

    fun setPaidMarkVisibility(visible: Boolean)

    fun setDuration(duration: Long)

    fun hideProgress()

    fun hideDuration()

    fun showDuration()

    /**
     * Filled by onMoreClick: position comes from getIndex and shelveId is the feed source id as
     * text.
     */
    fun openMoreDialog(
        videoId: String,
        author: String?,
        authorId: String?,
        title: String?,
        position: Int?,
        shelveId: String?,
        contentType: ContentType
    )


}
