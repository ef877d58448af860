/*
 * Shows an end-of-video overlay with a preview of the next video, a countdown to auto-play it, and
 * a repeat button. Callers pass the next video to setInfo and then drive setState. Each state sets
 * visibility and descendant focusability and animates a vertical offset. Only the centered state
 * with a next video starts the countdown, which runs on a main-thread coroutine scope and pauses
 * while the preview lacks focus. Clicks, the first showing and a countdown that runs out are all
 * reported to the IPlayerControlsListener given through setPlayerControlsListener.
 */
package ru.renritec.app.ui.view.player

import android.content.Context
import android.util.AttributeSet
import android.view.FocusFinder
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorCompat
import androidx.core.view.isVisible
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import ru.renritec.app.R
import ru.renritec.app.RtApp
import ru.renritec.app.databinding.ViewNextVideoBinding
import ru.renritec.app.ui.view.VideoView
import ru.renritec.app.utils.extensions.dpToPx
import ru.renritec.core.delegate.viewbinding.EagerViewBindingProperty
import ru.renritec.core.delegate.viewbinding.LazyViewBindingProperty
import ru.renritec.core.delegate.viewbinding.ViewBindingProperty
import ru.renritec.core.delegate.viewbinding.internal.emptyVbCallback
import ru.renritec.rutubeapi.network.rtvideo.RtVideo
import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem
import ru.renritec.tv.feature.legacyplayer.ui.view.playercontrols.IPlayerControlsListener

class NextVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Overlay positions. Only VISIBLE_CENTER lets children take focus and can show the preview and
     * timer; the two "above" states block descendant focus and hide the timer.
     */
    enum class State {
        HIDDEN,
        VISIBLE_CENTER,
        VISIBLE_ABOVE_RECOMMENDATION,
        VISIBLE_ABOVE_PLAYLIST_OR_SERIAL
    }

    /**
     * The Main dispatcher lets the countdown flow update the timer text directly, and
     * SupervisorJob keeps one failed job from cancelling the scope.
     */
    private val coroutineScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Null means no countdown is running; startCountdownTimerAnimation relies on this to avoid
     * launching a second one.
     */
    private var countdownTimerJob: Job? = null
    private var listener: IPlayerControlsListener? = null
    private var currentAnimator: ViewPropertyAnimatorCompat? = null
    /**
     * Outside edit mode the binding is created on first access, after init has inflated
     * view_next_video into this view, so its child views exist by then.
     */
    private val bindingDelegate: ViewBindingProperty<NextVideoView, ViewNextVideoBinding> =
        if (!isInEditMode) {
            LazyViewBindingProperty(emptyVbCallback()) { view: NextVideoView ->
                ViewNextVideoBinding.bind(view)
            }
        } else {
            EagerViewBindingProperty(ViewNextVideoBinding.bind(this))
        }

    private val binding: ViewNextVideoBinding by bindingDelegate

    /**
     * Resolved on first use from the inflated layout.
     */
    private val videoPreview: VideoView by lazy {
        findViewById(R.id.cvRoot)
    }

    private var state: State = State.HIDDEN
    /**
     * Makes onSelectVideoShowing fire only once per video passed to setInfo, however often the
     * centered state is re-entered.
     */
    private var endScreenShowedOnce: Boolean = false
    private var playAgainListener : (() -> Unit)? = null

    /**
     * The layout is inflated before the binding is first touched, and a failure to bind the repeat
     * button is recorded rather than crashing the view.
     */
    init {
        if (!isInEditMode) {
            LayoutInflater.from(context).inflate(R.layout.view_next_video, this, true)
        }
        @Suppress("TooGenericExceptionCaught")
        try {
            // Repeat closes the next-video selection, restarts playback, then notifies the
            // analytics callback, in that order.
            binding.vnvRepeat.setOnClickListener {
                listener?.onSelectVideoCloseClick(true)
                listener?.onPlayButtonClick()
                playAgainListener?.invoke()
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        videoPreview.setOnClickListener { listener?.onSelectVideoStartClick() }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopCountdownTimerAnimation()
    }

    /**
     * Left and right moves are searched only inside this view, so horizontal navigation stays
     * between the repeat button and the preview; other directions use the normal search.
     */
    override fun focusSearch(focused: View?, direction: Int): View? {
        return when (direction) {
            FOCUS_LEFT,
            FOCUS_RIGHT -> {
                FocusFinder.getInstance().findNextFocus(this, focused, direction)
            }
            else -> {
                super.focusSearch(focused, direction)
            }
        }
    }

    /**
     * Stops any running countdown and re-arms the one-time showing callback. A null video leaves
     * the previous preview data in place.
     */
    fun setInfo(next: RtVideo?) {
        stopCountdownTimerAnimation()
        endScreenShowedOnce = false
        next?.let {
            val feedItem = it.toResource()
            videoPreview.setData(
                DefaultFeedItem(
                    feedItem,
                    null,
                    RtApp.component.cellStyleProvider.videoFeed(),
                )
            )
        }
    }

    fun setState(newState: State, hasNextVideo: Boolean) {
        // Repeating the current state is ignored, so going VISIBLE_CENTER with hasNextVideo false
        // and then true keeps the empty layout until another state comes in between.
        if (state == newState) return
        when (newState) {
            State.VISIBLE_CENTER -> {
                if (hasNextVideo) toVisibleCenterState()
                else toEmptyNextVideoScreenState()
            }
            State.VISIBLE_ABOVE_RECOMMENDATION -> toVisibleAboveRecommendationState()
            State.VISIBLE_ABOVE_PLAYLIST_OR_SERIAL -> toVisibleAbovePlaylistOrSerialState()
            State.HIDDEN -> toHiddenState()
        }
        state = newState
    }

    /**
     * With no next video, the preview and timer are hidden and only the repeat button is shown and
     * focused.
     */
    private fun toEmptyNextVideoScreenState() {
        isVisible = true
        binding.vnvNextPreview.isVisible = false
        binding.vnvTimer.isVisible = false
        descendantFocusability = FOCUS_AFTER_DESCENDANTS
        animateToTranslationY(VISIBLE_CENTER_TRANSLATION)
        changeRepeatButton(false)
    }

    /**
     * True anchors the repeat button's end to the preview's start so the two sit side by side.
     * False anchors it to the parent's end and gives it focus.
     */
    private fun changeRepeatButton(isRightFocus: Boolean) {
        if (isRightFocus) {
            val params = binding.vnvRepeat.layoutParams as LayoutParams
            params.endToStart = binding.vnvNextPreview.id
            params.endToEnd = NO_ID
            binding.vnvRepeat.layoutParams = params
        } else {
            val params = binding.vnvRepeat.layoutParams as LayoutParams
            params.endToStart = NO_ID
            params.endToEnd = LayoutParams.PARENT_ID
            binding.vnvRepeat.layoutParams = params
            binding.vnvRepeat.requestFocus()
        }
    }

    private fun toVisibleCenterState() {
        isVisible = true
        binding.vnvNextPreview.isVisible = true
        descendantFocusability = FOCUS_AFTER_DESCENDANTS
        animateToTranslationY(VISIBLE_CENTER_TRANSLATION)
        setCountdownTimerVisibility(true)
        startCountdownTimerAnimation()
        changeRepeatButton(true)
        // The preview must hold focus, because the countdown only advances while it does.
        videoPreview.requestFocus()
        if (!endScreenShowedOnce) {
            listener?.onSelectVideoShowing()
            endScreenShowedOnce = true
        }
    }

    private fun toVisibleAboveRecommendationState() {
        isVisible = true
        // Blocking descendant focus keeps D-pad focus from landing on the overlay's buttons while
        // it sits above another list.
        descendantFocusability = FOCUS_BLOCK_DESCENDANTS
        animateToTranslationY(VISIBLE_ABOVE_RECOMMENDATION_TRANSLATION)
        setCountdownTimerVisibility(false)
    }

    private fun toVisibleAbovePlaylistOrSerialState() {
        isVisible = true
        descendantFocusability = FOCUS_BLOCK_DESCENDANTS
        animateToTranslationY(VISIBLE_ABOVE_PLAYLIST_OR_SERIAL_TRANSLATION)
        setCountdownTimerVisibility(false)
    }

    /**
     * Cancels the running animation first so that the latest target wins. Offsets are in dp, e.g.
     * -120 becomes dpToPx(-120) pixels upward.
     */
    private fun animateToTranslationY(targetY: Int) {
        val animator = currentAnimator
        animator?.cancel()

        val newAnimator = ViewCompat.animate(this)
            .setDuration(TRANSLATION_ANIMATION_TIME)
            .translationY(dpToPx(targetY).toFloat())

        newAnimator.start()
        currentAnimator = newAnimator
    }

    fun setPlayerControlsListener(listener: IPlayerControlsListener?) {
        this.listener = listener
    }

    fun setAnalyticsPlayAgainListener(listener: () -> Unit) {
        this.playAgainListener = listener
    }

    fun stopCountdownTimerAnimation() {
        countdownTimerJob?.cancel()
        countdownTimerJob = null
    }

    /**
     * Does nothing while a countdown job exists. onCompletion sees a null cause only when the flow
     * runs to the end, so a cancelled countdown never triggers the timer callback.
     */
    fun startCountdownTimerAnimation() {
        if (countdownTimerJob == null) {
            countdownTimerJob = getCountdownTimerFlow()
                .onEach { setCountdownTime(it) }
                .onCompletion { cause ->
                    if (cause == null) {
                        listener?.onSelectVideoTimerClick()
                    }
                }
                .launchIn(coroutineScope)
        }
    }

    // Counts down once per second, pausing while the preview is not focused
    private fun getCountdownTimerFlow(): Flow<Int> = flow {
        // Emits 5 at once, then 4, 3, 2, 1, 0, each after a one-second wait in which the preview
        // had focus. An unfocused second passes without an emit, so the countdown lasts at least
        // five seconds.
        var sec = START_COUNTDOWN_TIME
        emit(sec--)
        while (sec >= 0) {
            delay(1_000)
            if (videoPreview.hasFocus()) {
                emit(sec--)
            }
        }
    }

    private fun setCountdownTime(sec: Int) {
        // The seconds value fills the placeholder in next_video_message.
        val message = resources.getString(R.string.next_video_message, sec)
        binding.vnvTimer.text = message
    }

    private fun setCountdownTimerVisibility(isVisible: Boolean) {
        binding.vnvTimer.isVisible = isVisible
    }

    private fun toHiddenState() {
        // INVISIBLE hides the overlay but keeps its space in the layout.
        visibility = INVISIBLE
    }

    private companion object {

        /**
         * The animation time is in milliseconds, the countdown start is in seconds, and the
         * translations are in dp.
         */
        private const val TRANSLATION_ANIMATION_TIME = 150L
        private const val START_COUNTDOWN_TIME = 5
        private const val VISIBLE_CENTER_TRANSLATION = 0
        private const val VISIBLE_ABOVE_RECOMMENDATION_TRANSLATION = -120
        private const val VISIBLE_ABOVE_PLAYLIST_OR_SERIAL_TRANSLATION = -200
    }
}
