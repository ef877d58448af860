/*
 * Contract for a circular tile showing one image and one text title.
 */
package ru.renritec.rutubecore.ui.adapter.feed.circle

import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceView

interface CircleInlineView : BaseResourceView {
    fun setImageUrl(url: String?)
    fun setTitle(text: String)
}
