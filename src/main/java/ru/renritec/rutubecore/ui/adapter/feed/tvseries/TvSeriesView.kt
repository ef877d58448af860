/*
 * Calls through which the series presenter sets a cell's title, age label and image URL.
 */
package ru.renritec.rutubecore.ui.adapter.feed.tvseries

import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceView

internal interface TvSeriesView : BaseResourceView {
    fun setTitle(title: String)
    fun setAgeInfo(ageInfo: String)
    fun setImageUrl(url: String?)
}
