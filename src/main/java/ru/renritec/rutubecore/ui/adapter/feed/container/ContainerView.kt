/*
 * Contract a container view fulfils so ContainerPresenter can fill its nested list, toggle header
 * parts and set images. layoutManagerState is read on detach and written on attach to keep the
 * nested list's position.
 */
package ru.renritec.rutubecore.ui.adapter.feed.container

import android.os.Parcelable

import ru.renritec.rutubecore.model.feeditems.FeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceView
import ru.renritec.rutubecore.ui.fragment.feed.IPresenterListProvider

interface ContainerView : BaseResourceView {
    /**
     * The provider is called back for a presenter per item position.
     */
    fun setItems(resources: List<FeedItem>, presenterPrivider: IPresenterListProvider)

    fun setTitle(name: String?)
    fun setTitleVisibility(visible: Boolean)

    fun setMoreVisibility(visible: Boolean)

    fun setBackgroundImage(imageUrl: String, isCardFilmsContainerFirstTab: Boolean)
    fun setTitleImage(imageUrl: String)
    fun clearBackgroundImage(isCardFilmsContainerFirstTab: Boolean)

    fun attachRecyclerListener(screenName: String)

    var layoutManagerState: Parcelable?

    fun setDisclaimerVisibility(visible: Boolean)
    /**
     * Takes no arguments; the implementation chooses the text.
     */
    fun setDisclaimerText()
}
