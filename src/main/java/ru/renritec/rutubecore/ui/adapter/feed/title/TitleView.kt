/*
 * Contract through which TitlePresenter hands formatted title text to its holder.
 */
package ru.renritec.rutubecore.ui.adapter.feed.title

import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceView

interface TitleView : BaseResourceView {
    fun setTitle(str: String)
}
