/*
 * Film card contract: the presenter pushes title, image URL, age label and type, count and genre
 * info separately.
 */
package ru.renritec.rutubecore.ui.adapter.feed.cardfilm

import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceView

interface CardFilmView : BaseResourceView {
    fun setTitle(title: String)
    fun setInfo(type: Int?, videoCount: Long, genres: List<String>?)
    fun setImageUrl(url: String?)
    fun setAgeInfo(ageInfo: String)
}
