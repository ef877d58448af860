/*
 * The view of a live video feed cell: it takes the title, the details, a nullable image URL and
 * the live mark's visibility.
 */
package ru.renritec.rutubecore.ui.adapter.feed.live

import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceView

interface LiveVideoCellView : BaseResourceView {
    fun setTitle(str: String)
    fun setDetails(str: String)
    fun setImageUrl(url: String?)
    fun setLiveMarkVisibility(visible: Boolean)
}
