/*
 * Supplies a header view with its title, which is taken from the feed item's source.
 */
package ru.renritec.rutubecore.ui.adapter.feed.tv.headerClickable

import java.util.Locale

import ru.renritec.rutubecore.model.feeditems.DecoratorFeedItemWithTabId
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourcePresenter
import ru.renritec.rutubecore.ui.adapter.feed.title.TitleView

internal class HeaderClickablePresenter(feedItem: DecoratorFeedItemWithTabId) : BaseResourcePresenter<TitleView>(feedItem) {
    override fun onAttachView(view: TitleView) {
        // A missing source or title gives an empty string. Otherwise the text is lowercased and
        // then its first letter is capitalized, both in the default locale, so "NEW VIDEOS"
        // becomes "New videos".
        val title = feedItem.feedSource?.title.orEmpty().lowercase(Locale.getDefault()).capitalize(Locale.getDefault())
        view.setTitle(title)
    }
}
