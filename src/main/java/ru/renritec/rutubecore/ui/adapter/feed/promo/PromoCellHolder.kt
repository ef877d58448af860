/*
 * Displays a promo feed item as a Compose PromoCell inside the holder's itemView. The image height
 * is kept in a Compose MutableState, so setImageHeight can change the height after setItem has
 * already set the content, and the cell then redraws. setItem needs itemView to be a ComposeView.
 * It installs a disposal strategy and then composes PromoCell from the item's resource title,
 * description, picture and background color.
 */
package ru.renritec.rutubecore.ui.adapter.feed.promo

import android.view.View
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.rutubecore.ui.adapter.feed.base.BaseResourceHolder
import ru.renritec.rutubecore.ui.adapter.feed.userchannelcontainer.promo.PromoCell
import ru.renritec.uikit.main.theme.RenritecThemeDayNight

class PromoCellHolder(
    view: View
) : BaseResourceHolder(view), PromoCellView {

    /**
     * Starts at 84 dp until setImageHeight is called. Composition reads this value, so each later
     * write triggers a recomposition.
     */
    val imageHeight: MutableState<Int> = mutableStateOf(84)

    override fun setImageHeight(height: Int) {
        imageHeight.value = height
    }

    override fun setItem(feedItem: DefaultFeedItem) {
        itemView.apply {
            // If the view is not a ComposeView, this cast throws ClassCastException.
            // PromoCellPresenter catches that exception.
            this as ComposeView

            // The composition is disposed when the view tree's lifecycle owner is destroyed, not
            // when the view is detached.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )

            setContent {
                RenritecThemeDayNight {
                    // rememberSaveable returns the holder's own state object, and the delegate
                    // reads it in this scope. A later setImageHeight(120) therefore redraws the
                    // cell at 120 dp.
                    val height by rememberSaveable { imageHeight }
                    // A null title or description falls back to an empty string.
                    PromoCell(
                        title = feedItem.resource.formattedTitle ?: "",
                        description = feedItem.resource.formattedDescription ?: "",
                        height = height.dp,
                        imageUrl = feedItem.resource.picture,
                        backgroundColor = feedItem.bgColor(),
                    )
                }
            }
        }
    }
}
