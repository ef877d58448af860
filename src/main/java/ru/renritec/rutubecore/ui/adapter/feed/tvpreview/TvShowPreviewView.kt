/*
 * Setters the preview presenter drives; only setImageUrl takes a nullable value, so other absent
 * fields need a substitute string.
 */
package ru.renritec.rutubecore.ui.adapter.feed.tvpreview

import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceView

interface TvShowPreviewView : BaseResourceView {

    fun setImageUrl(url: String?)

    fun setTitle(str: String)

    fun setDescription(str: String)

    fun setCardInfo(str: String)

    fun setAgeInfo(ageInfo: String)
}
