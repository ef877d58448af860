/*
 * Declares the calls ImageTitleCellPresenter makes to set a cell's image address and title.
 */
package ru.renritec.rutubecore.ui.adapter.feed.grid

import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceView

interface ImageTitleCellView : BaseResourceView {
    fun setImageUrl(url: String?)
    fun setTitle(title: String?)
}
