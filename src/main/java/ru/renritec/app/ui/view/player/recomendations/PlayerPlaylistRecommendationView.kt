/*
 * A panel of stacked rows (serial content, a playlist row and a recommendation row) that slides
 * vertically and decides which rows may take focus for each RecommendationsViewState. Callers push
 * data and listeners into the child rows through the setters, then drive layout with renderState.
 * Each state transition animates translationY to a per-state offset and sets
 * descendantFocusability on the rows. currentState is shared by all transitions: each one returns
 * early when already in its state, and the playlist and serial transitions read it to learn
 * whether they came from the background. While the view is attached, a global focus listener marks
 * the header of whichever row holds focus as selected.
 */
package ru.renritec.app.ui.view.player.recomendations

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.core.animation.doOnEnd
import androidx.core.view.isVisible
import ru.renritec.app.R
import ru.renritec.app.databinding.ViewPlayerPlaylistRecommendationBinding
import ru.renritec.app.ui.view.player.serialcontent.SerialContentView
import ru.renritec.app.utils.extensions.dpToPx
import ru.renritec.core.delegate.viewbinding.EagerViewBindingProperty
import ru.renritec.core.delegate.viewbinding.LazyViewBindingProperty
import ru.renritec.core.delegate.viewbinding.internal.emptyVbCallback
import ru.renritec.rutubeapi.network.request.resource.RtResourceResult

class PlayerPlaylistRecommendationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * True only while a descendant of the playlist row holds focus; focus on the row itself does
     * not count.
     */
    val isPlaylistFocused: Boolean
        get() = binding.vpprPlaylist.focusedChild != null

    val serialContentView: SerialContentView
        get() = binding.serialContent

    /**
     * Looks for the view that would take focus on an up key from the current focus. Finding no
     * such view counts as offscreen. A target whose top edge is at screen y = -40 is above the
     * screen and returns true.
     */
    val isNextFocusUpInOffscreen: Boolean
        get() {
            val nextFocus = focusSearch(findFocus(), FOCUS_UP) ?: return true
            val screenPositions = IntArray(2)
            nextFocus.getLocationOnScreen(screenPositions)
            return screenPositions[1] < 0
        }

    init {
        // attachToRoot is true, so the layout's children become children of this LinearLayout, and
        // the binding below looks them up there.
        LayoutInflater.from(context).inflate(R.layout.view_player_playlist_recommendation, this, true)
    }

    /**
     * The init block above inflates the children before this initializer runs, so both the eager
     * and the lazy binding find them.
     */
    private val bindingDelegate = if (isInEditMode) {
        // In the layout editor the binding is built at once. At run time the lambda builds it from
        // this view.
        EagerViewBindingProperty(ViewPlayerPlaylistRecommendationBinding.bind(this))
    } else {
        LazyViewBindingProperty(emptyVbCallback()) { viewGroup: PlayerPlaylistRecommendationView ->
            ViewPlayerPlaylistRecommendationBinding.bind(viewGroup)
        }
    }

    private val binding by bindingDelegate

    /**
     * Holds the running translation so the next transition can cancel it before starting its own.
     */
    private var viewStateAnimator: ObjectAnimator? = null

    /**
     * Null until the first transition. Compared against by every transition to skip repeated
     * calls.
     */
    private var currentState: RecommendationsViewState? = null

    private val focusListener = ViewTreeObserver.OnGlobalFocusChangeListener { _, _ ->
        binding.vpprPlaylist.setIsHeaderSelected(binding.vpprPlaylist.focusedChild != null)
        binding.vpprRecommendation.setIsHeaderSelected(binding.vpprRecommendation.focusedChild != null)
    }

    fun setPlaylist(recommendations: List<RtResourceResult>) {
        // The same row type shows both lists. The flag tells it which one it holds: true here and
        // false for recommendations.
        binding.vpprPlaylist.setRecommendations(recommendations, isPlaylist = true)
    }

    fun setPlaylistLoadMoreListener(listener: () -> Unit) {
        binding.vpprPlaylist.loadMoreListener = listener
    }

    fun setRecommendations(recommendations: List<RtResourceResult>) {
        binding.vpprRecommendation.setRecommendations(recommendations, isPlaylist = false)
    }

    fun setPlaylistVisibility(isVisible: Boolean) {
        binding.vpprPlaylist.isVisible = isVisible
    }

    fun setRecommendationsVisibility(isVisible: Boolean) {
        binding.vpprRecommendation.isVisible = isVisible
    }

    fun setSerialContentVisibility(isVisible: Boolean) {
        binding.serialContent.isVisible = isVisible
    }

    fun setPlaylistItemClickListener(listener: (RtResourceResult, Int) -> Unit) {
        // The wrapper sends the panel to the background before the caller's listener runs. A click
        // therefore also moves the rows down and blocks focus in the visible row.
        binding.vpprPlaylist.adapter.setItemClickListener { resource, index ->
            toBackground()
            listener(resource, index)
        }
    }

    fun setRecommendationsItemClickListener(listener: (RtResourceResult, Int) -> Unit) {
        // The background transition runs before the scroll reset and the caller's listener, as for
        // the playlist.
        binding.vpprRecommendation.adapter.setItemClickListener { resource, index ->
            toBackground()
            // сброс скролла рекомендаций в начало перед обработкой клика
            binding.vpprRecommendation.lastScrolledPosition = 0
            binding.vpprRecommendation.scrollTo(0)
            listener(resource, index)
        }
    }

    private fun animateToVerticalPosition(verticalOffset: Int, onEnd: () -> Unit = {}) {
        // Android calls onAnimationEnd on cancel as well. The onEnd of an interrupted transition,
        // such as a focus request, still runs.
        viewStateAnimator?.cancel()
        // The target translation is absolute, not relative. Going from PLAYLIST (200) to SERIAL
        // (190) moves the panel only 10 dp up. The dp value is converted with dpToPx.
        ObjectAnimator.ofFloat(this, TRANSLATION_Y, dpToPx(verticalOffset).toFloat()).apply {
            duration = 150
            doOnEnd { onEnd() }
            start()
        }.also {
            viewStateAnimator = it
        }
    }

    fun scrollPlaylistTo(position: Int) = binding.vpprPlaylist.scrollTo(position)

    fun renderState(state: RecommendationsViewState) {
        when (state) {
            RecommendationsViewState.IN_BACKGROUND -> {
                toBackground()
            }
            RecommendationsViewState.RECOMMENDATION -> {
                toRecommendationState()
            }
            RecommendationsViewState.PLAYLIST -> {
                toPlaylistState()
            }
            RecommendationsViewState.PLAYLIST_RECOMMENDATION -> {
                toPlaylistRecommendationState()
            }
            RecommendationsViewState.SERIAL -> {
                toSerialState()
            }
            RecommendationsViewState.SERIAL_RECOMMENDATION -> {
                toSerialRecommendationState()
            }
            RecommendationsViewState.SERIAL_PLAYLIST_RECOMMENDATION -> {
                toSerialPlaylistRecommendationState()
            }
            RecommendationsViewState.PLAYLIST_RECOMMENDATION_LAST -> {
                toPlaylistRecommendationLastState()
            }
        }

        // Assigned after the transition so that toPlaylistState and toSerialState can still read
        // the previous state.
        currentState = state
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registered only while attached. The listener reads the binding, and the matching removal
        // happens on detach.
        viewTreeObserver?.addOnGlobalFocusChangeListener(focusListener)
    }

    override fun onDetachedFromWindow() {
        // Removed before super so the listener is gone before the view leaves its window.
        viewTreeObserver?.removeOnGlobalFocusChangeListener(focusListener)
        super.onDetachedFromWindow()
    }

    private fun toBackground() {
        // Set at the end of this method, so a second call, for example a click during the
        // background state, does nothing.
        if (currentState == RecommendationsViewState.IN_BACKGROUND) return
        // Picks serial content if visible, else the playlist if visible, else the recommendation
        // row regardless of its visibility. Focus is blocked in that row only, and the other rows
        // keep their current setting.
        val hasFocus = serialContentView.takeIf { it.isVisible }
            ?: binding.vpprPlaylist.takeIf { it.isVisible }
            ?: binding.vpprRecommendation

        hasFocus.descendantFocusability = FOCUS_BLOCK_DESCENDANTS
        animateVerticalOffsetByState(RecommendationsViewState.IN_BACKGROUND)
        // Set here as well because click listeners call this without going through renderState.
        currentState = RecommendationsViewState.IN_BACKGROUND
    }

    private fun toRecommendationState() {
        if (currentState == RecommendationsViewState.RECOMMENDATION) return
        animateVerticalOffsetByState(RecommendationsViewState.RECOMMENDATION)

        // Focus is unblocked before it is moved into the row, because a row blocking descendants
        // cannot pass focus to its items. Playlist and serial focusability are left as they were.
        binding.vpprRecommendation.descendantFocusability = FOCUS_BEFORE_DESCENDANTS
        binding.vpprRecommendation.focusFirstVisibleChild()
    }

    private fun toPlaylistState() {
        if (currentState == RecommendationsViewState.PLAYLIST) return
        // Captured before currentState changes. Focus returns to the last playlist item only after
        // the animation ends, and only when coming from the background.
        val wasInBackground = currentState == RecommendationsViewState.IN_BACKGROUND
        animateVerticalOffsetByState(RecommendationsViewState.PLAYLIST) {
            binding.vpprPlaylist.takeIf { wasInBackground }?.requestFocusOnLastFocusedItem()
        }

        binding.vpprPlaylist.descendantFocusability = FOCUS_BEFORE_DESCENDANTS
        binding.vpprRecommendation.descendantFocusability = FOCUS_BLOCK_DESCENDANTS
    }

    private fun toPlaylistRecommendationState() {
        if (currentState == RecommendationsViewState.PLAYLIST_RECOMMENDATION) return
        animateVerticalOffsetByState(RecommendationsViewState.PLAYLIST_RECOMMENDATION)

        // All three rows accept focus in this state.
        binding.serialContent.descendantFocusability = FOCUS_BEFORE_DESCENDANTS
        binding.vpprPlaylist.descendantFocusability = FOCUS_BEFORE_DESCENDANTS
        binding.vpprRecommendation.descendantFocusability = FOCUS_BEFORE_DESCENDANTS
    }

    private fun toSerialState() {
        if (currentState == RecommendationsViewState.SERIAL) return
        val wasInBackground = currentState == RecommendationsViewState.IN_BACKGROUND
        animateVerticalOffsetByState(RecommendationsViewState.SERIAL) {
            // Focus is requested only after the slide ends and only when coming from the
            // background.
            binding.serialContent.takeIf { wasInBackground }?.requestFocus()
        }

        binding.serialContent.descendantFocusability = FOCUS_BEFORE_DESCENDANTS
        binding.vpprRecommendation.descendantFocusability = FOCUS_BLOCK_DESCENDANTS
        binding.vpprPlaylist.descendantFocusability = FOCUS_BLOCK_DESCENDANTS
    }

    private fun toSerialRecommendationState() {
        if (currentState == RecommendationsViewState.SERIAL_RECOMMENDATION) return
        animateVerticalOffsetByState(RecommendationsViewState.SERIAL_RECOMMENDATION)

        binding.serialContent.descendantFocusability = FOCUS_BEFORE_DESCENDANTS
        binding.vpprPlaylist.descendantFocusability = FOCUS_BLOCK_DESCENDANTS
        binding.vpprRecommendation.descendantFocusability = FOCUS_BEFORE_DESCENDANTS
    }

    private fun toSerialPlaylistRecommendationState() {
        if (currentState == RecommendationsViewState.SERIAL_PLAYLIST_RECOMMENDATION) return
        animateVerticalOffsetByState(RecommendationsViewState.SERIAL_PLAYLIST_RECOMMENDATION)

        // Only the playlist row accepts focus here, although serial content and recommendations
        // stay as they are.
        binding.serialContent.descendantFocusability = FOCUS_BLOCK_DESCENDANTS
        binding.vpprPlaylist.descendantFocusability = FOCUS_BEFORE_DESCENDANTS
        binding.vpprRecommendation.descendantFocusability = FOCUS_BLOCK_DESCENDANTS
    }

    private fun toPlaylistRecommendationLastState() {
        if (currentState == RecommendationsViewState.PLAYLIST_RECOMMENDATION_LAST) return
        animateVerticalOffsetByState(RecommendationsViewState.PLAYLIST_RECOMMENDATION_LAST)

        binding.serialContent.descendantFocusability = FOCUS_BLOCK_DESCENDANTS
        binding.vpprPlaylist.descendantFocusability = FOCUS_BLOCK_DESCENDANTS
        // Only the recommendation row accepts focus.
        binding.vpprRecommendation.descendantFocusability = FOCUS_BEFORE_DESCENDANTS
    }

    private fun animateVerticalOffsetByState(state: RecommendationsViewState, onEnd: () -> Unit = {}) {
        // Offsets are in dp, and positive translationY moves the panel down. IN_BACKGROUND (452)
        // places it lowest and PLAYLIST_RECOMMENDATION_LAST (-295) highest, a span of 747 dp.
        @Suppress("MagicNumber")
        val dELta = when (state) {
            RecommendationsViewState.PLAYLIST -> 200
            RecommendationsViewState.PLAYLIST_RECOMMENDATION -> 0
            RecommendationsViewState.SERIAL -> 190
            RecommendationsViewState.SERIAL_RECOMMENDATION -> -45
            RecommendationsViewState.SERIAL_PLAYLIST_RECOMMENDATION -> -110
            RecommendationsViewState.IN_BACKGROUND -> 452
            RecommendationsViewState.PLAYLIST_RECOMMENDATION_LAST -> -295
            RecommendationsViewState.RECOMMENDATION -> 270
        }
        animateToVerticalPosition(dELta, onEnd)
    }

}
