/*
 * Feed grid that narrows directional focus search. A focused VideoView is searched from its
 * cvWrapper child instead of from itself. The parent search result is then dropped for up and down
 * moves when oneOfParents reports it is not inside this feed.
 */
package ru.renritec.app.ui.fragment.subscriptions

import android.content.Context
import android.util.AttributeSet
import android.view.View
import ru.renritec.app.R
import ru.renritec.app.ui.view.VideoView
import ru.renritec.app.ui.view.feed.FeedGridView
import ru.renritec.app.utils.extensions.oneOfParents

class SubscriptionFeedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FeedGridView(context, attrs, defStyleAttr) {
    override fun focusSearch(focused: View, direction: Int): View? {
        val viewToFindVideoItemContainer = focused.let {
            val videoItemLayout: View = if (it is VideoView) {
                it.findViewById(R.id.cvWrapper)
            } else {
                it
            }
            videoItemLayout
        }
        // A null search result compares unequal to false and is returned as null. Left and right
        // moves keep any result, even one outside the feed.
        val focusedSearch =
            super.focusSearch(
                viewToFindVideoItemContainer,
                direction
            )
        // Vertical focus must not leave this feed
        return if (
            focusedSearch?.oneOfParents(this) == false &&
            listOf(View.FOCUS_UP, View.FOCUS_DOWN).contains(direction)
        ) {
            null
        } else {
            focusedSearch
        }
    }
}
