/*
 * Contract through which TitleMorePresenter hands formatted title text to its holder.
 */
package ru.renritec.rutubecore.ui.adapter.feed.titilemore

import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceView

/**
 * @suppress
 */
interface TitleMoreView : BaseResourceView {
    fun setTitle(str: String)
}
