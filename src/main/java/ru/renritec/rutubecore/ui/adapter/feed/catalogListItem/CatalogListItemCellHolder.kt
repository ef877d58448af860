/*
 * Renders a catalog list cell with Compose inside the holder's item view, which must be a
 * ComposeView or the cast fails. Each setItem call replaces the content with a themed cell whose
 * title and picture come from the feed item's resource.
 */
package ru.renritec.rutubecore.ui.adapter.feed.catalogListItem

import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceHolder
import ru.renritec.rutubecore.ui.adapter.feed.userchannelcontainer.catalogListItem.CatalogListItemCell
import ru.renritec.uikit.main.theme.RenritecThemeDayNight
import ru.renritec.uikit.main.theme.isAppInDarkTheme

class CatalogListItemCellHolder(view: View) :
    BaseResourceHolder(view),
    CatalogListItemCellView {

    override fun setItem(feedItem: DefaultFeedItem) {
        val composeView = itemView as ComposeView
        // Disposes the composition when the view tree's lifecycle is destroyed rather than on
        // detach from the window.
        composeView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
        composeView.setContent {
            RenritecThemeDayNight {
                // Picture order: the theme-specific picture of the resource, then of its object,
                // then the plain picture of each, then "". For example, in dark theme with no
                // pictureDark on either, resource.picture is used.
                val image = if (isAppInDarkTheme()) {
                    feedItem.resource.pictureDark ?: feedItem.resource.`object`?.pictureDark
                } else {
                    feedItem.resource.pictureLight ?: feedItem.resource.`object`?.pictureLight
                }
                CatalogListItemCell(
                    title = feedItem.resource.title ?: "",
                    imageUrl = image ?: feedItem.resource.picture ?: feedItem.resource.`object`?.picture ?: ""
                )
            }
        }
    }

    override fun setImageHeight(height: Int) {
    }
}
