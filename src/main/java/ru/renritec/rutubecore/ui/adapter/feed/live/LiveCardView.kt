/*
 * Declares the setters LiveCardPresenter drives: a thumbnail, a channel line, a current title and
 * a next-item line.
 */
package ru.renritec.rutubecore.ui.adapter.feed.live

import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceView

/**
 * Видимый функционал интерфейса для ячейки
 */
interface LiveCardView : BaseResourceView {

    fun setImageUrl(url: String?)
    fun setChan(str: String)
    fun setTitle(str: String)
    fun setNext(str: String)
}
