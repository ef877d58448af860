package ru.renritec.rutubecore.ui.adapter.feed.base

/**
 * The view side of a feed cell, as [BaseResourcePresenter] drives it.
 */
interface BaseResourceView {
    fun getItemPosition(): Int
    fun setImageHeight(height: Int)
}
