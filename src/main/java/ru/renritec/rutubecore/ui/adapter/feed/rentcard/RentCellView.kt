/*
 * Display contract that the rent presenter drives; empty time strings make the holder hide the
 * matching line.
 */
package ru.renritec.rutubecore.ui.adapter.feed.rentcard

import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceView

/** Аренда */
interface RentCellView : BaseResourceView {
    fun setTitle(titleText: String)
    fun setImageUrl(url: String?)
    fun setAgeInfo(ageInfo: String)
    fun setToFinishTime(time: String)
    fun setToStartTime(time: String)
}
