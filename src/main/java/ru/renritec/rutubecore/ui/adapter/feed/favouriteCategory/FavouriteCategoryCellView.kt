/*
 * Declares the calls FavouriteCategoryPresenter makes on a favourite-category cell.
 */
package ru.renritec.rutubecore.ui.adapter.feed.favouriteCategory

import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceView

interface FavouriteCategoryCellView : BaseResourceView {
    fun setImageUrl(url: String?)
    fun useTransparentBackground(value: Boolean)
}
