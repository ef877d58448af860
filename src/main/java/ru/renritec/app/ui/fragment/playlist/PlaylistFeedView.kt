/*
 * Playlist feed grid that changes how focus moves away from PlaylistVideoView items and when the
 * grid snaps on focus change, leaving everything else to FeedGridView.
 */
package ru.renritec.app.ui.fragment.playlist

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import ru.renritec.app.ui.view.PlaylistVideoView
import ru.renritec.app.ui.view.feed.FeedGridView
import ru.renritec.uikit.tv.views.TvButton

/**
 * Вью содержит особую логику работы фокуса для плейлистов.
 */
class PlaylistFeedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FeedGridView(context, attrs, defStyleAttr) {

    override fun focusSearch(focused: View, direction: Int): View? =
        when {
            focused is PlaylistVideoView && listOf(FOCUS_UP, FOCUS_DOWN).any { direction == it } ->
                super.focusSearch(focused, direction)

            // Moving left from a video item calls the one-argument focusSearch, so the search
            // starts from this grid instead of from the focused item.
            focused is PlaylistVideoView && direction == FOCUS_LEFT ->
                super.focusSearch(FOCUS_LEFT)

            else -> super.focusSearch(focused, direction)
        }

    override fun onFeedFocusChange(
        oldFocus: View?,
        newFocus: View?,
        newFocusedVhIndex: Int?,
        shouldSnap: Boolean
    ) {
        // The caller's shouldSnap is ignored; snapping is skipped only when focus moves from an
        // AppCompatImageView or TvButton onto a PlaylistVideoView, e.g. TvButton to video gives
        // false.
        super.onFeedFocusChange(
            oldFocus,
            newFocus,
            newFocusedVhIndex,
            shouldSnap = (oldFocus !is AppCompatImageView && oldFocus !is TvButton) || newFocus !is PlaylistVideoView
        )
    }
}
