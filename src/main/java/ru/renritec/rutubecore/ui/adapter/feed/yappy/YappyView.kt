/*
 * Receives a feed cell's thumbnail url and adult-warning visibility from its presenter.
 */
package ru.renritec.rutubecore.ui.adapter.feed.yappy

import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceView

interface YappyView : BaseResourceView {

    fun setImageUrl(url: String?)

    fun setIsAdultWarning(visible: Boolean)
}
