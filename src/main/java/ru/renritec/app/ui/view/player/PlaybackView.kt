/*
 * A TV player overlay that shows video info, reaction and tune buttons, a seek bar, chapter
 * banners and a live mode, and turns remote presses into seeks. Fast-forward and rewind presses go
 * through rewClickSubject, whose subscriptions step the position by 10 seconds, send analytics,
 * ask the listener to seek and briefly show a timeline thumbnail. Chapter banners, the
 * current-chapter label and the seek bar's up-focus target are switched together, and a global
 * focus listener keeps the seek bar in step with whichever banner has focus. Callers wire it with
 * setPlayerPresenter, setPlayerViewModel and setPlayerControlsListener. Rx subscriptions and the
 * focus listener exist only between attach and detach.
 */
package ru.renritec.app.ui.view.player

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.LinearInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Objects
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.roundToLong
import ru.renritec.app.R
import ru.renritec.app.databinding.ViewPlaybackBinding
import ru.renritec.app.manager.videochapters.TvPlaybackProgressDelegate
import ru.renritec.app.ui.fragment.player.PlayerPresenter
import ru.renritec.app.ui.fragment.player.PlayerViewModel
import ru.renritec.app.ui.view.millsToTime
import ru.renritec.app.ui.view.player.chapters.ChapterBanner
import ru.renritec.app.ui.view.player.chapters.PlayerChapterView
import ru.renritec.app.ui.view.player.recomendations.PlayerRecommendationView
import ru.renritec.app.ui.view.player.rx.throttleLatestFunc
import ru.renritec.app.ui.view.player.tuneview.MoreMenuItem
import ru.renritec.app.ui.view.player.tuneview.PlayTuneType
import ru.renritec.app.ui.view.player.tuneview.selectList.SelectTuneData
import ru.renritec.app.utils.formatTimestampToAgo
import ru.renritec.app.utils.getDateTime
import ru.renritec.core.delegate.viewbinding.EagerViewBindingProperty
import ru.renritec.core.delegate.viewbinding.LazyViewBindingProperty
import ru.renritec.core.delegate.viewbinding.ViewBindingProperty
import ru.renritec.core.delegate.viewbinding.internal.emptyVbCallback
import ru.renritec.multiplatform.shared.video.utils.getRoundedQualityAsString
import ru.renritec.multiplatform.shared.video.utils.hitsToStringTv
import ru.renritec.rutubeapi.network.rtvideo.RtVideo
import ru.renritec.tv.feature.legacyplayer.model.PlayButtonState
import ru.renritec.tv.feature.legacyplayer.model.RtChaptersInfo
import ru.renritec.tv.feature.legacyplayer.model.RtQualitiesInfo
import ru.renritec.tv.feature.legacyplayer.model.RtSpeedInfo
import ru.renritec.tv.feature.legacyplayer.model.RtSubsInfo
import ru.renritec.tv.feature.legacyplayer.model.RtVideoChapter
import ru.renritec.tv.feature.legacyplayer.model.RtVideoQuality
import ru.renritec.tv.feature.legacyplayer.model.RtVideoSpeed
import ru.renritec.tv.feature.legacyplayer.model.RtVideoSub
import ru.renritec.tv.feature.legacyplayer.ui.view.playback.PlaybackImgHelperContract
import ru.renritec.tv.feature.legacyplayer.ui.view.playercontrols.IPlayerControlsListener

/**
 * Clicks are ignored until the presenter, view model and controls listener are set, because every
 * handler calls them through null-safe access.
 */
class PlaybackView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val TAG = "PlaybackView"

        /**
         * A quality whose frame rate is above this value is labelled with FPS_60 after its rounded
         * height.
         */
        private const val FPS_60_THRESHOLD = 50
        private const val FPS_60 = 60

        private const val REW_FF_STEP = 10_000L // длина одного шага для перемотки на 10 секунд вперёд/назад
        /**
         * One minute in milliseconds, used by calculateInterval to choose the rewind step rate.
         */
        private const val MINUTE = 1000 * 60L
    }

    /**
     * In the layout editor the binding is made at once from this view; at runtime it is made
     * lazily on first access, after init has inflated view_playback into this view.
     */
    private val bindingDelegate: ViewBindingProperty<PlaybackView, ViewPlaybackBinding> = if (isInEditMode) {
        EagerViewBindingProperty(ViewPlaybackBinding.bind(this))
    } else {
        LazyViewBindingProperty(onViewDestroyed = emptyVbCallback()) { view ->
            ViewPlaybackBinding.bind(view)
        }
    }

    private val binding by bindingDelegate

    /**
     * Total length in milliseconds. Seek bar progress is multiplied by it to get positions, so it
     * stays 0 until setDuration is called, and every computed position is then 0.
     */
    private var videoDurationInMs: Long = 0
    private var chapters: RtChaptersInfo? = null

    /**
     * The chapter last found under the seek bar. focusSearch uses it to pick the banner to focus,
     * and updateCurrentChapter compares against it to skip rewriting the label.
     */
    private var lastChapter: RtVideoChapter? = null

    /**
     * Holds the 3-second timer that hides the timeline thumbnail. Clearing it cancels a pending
     * hide.
     */
    private val thumbnailTimerDisposable = CompositeDisposable()
    /**
     * Created in onAttachedToWindow and disposed and nulled in onDetachedFromWindow, so a new
     * instance exists for each attachment.
     */
    private var disposables: CompositeDisposable? = null

    /**
     * Cleared rather than disposed on detach, so subscribeRewClicks can add new subscriptions to
     * it after the view is attached again.
     */
    private val rewDisposable = CompositeDisposable()
    /**
     * Each press emits true for forward and false for backward. Both chains in subscribeRewClicks
     * read from this one subject.
     */
    private val rewClickSubject = PublishSubject.create<Boolean>()

    /**
     * Position recorded 150 ms after the last rewind press. calculateInterval measures how far
     * playback has moved from here.
     */
    private var startedRewProgress: Long = 0
    /**
     * Last position given by the player or by a chapter click. It is restored on the seek bar when
     * focus leaves the chapter banners.
     */
    private var lastPosition: Long = 0
    /**
     * True from a rewind press while chapters exist until the 1-second debounce in
     * onAttachedToWindow brings the banners back. While true, the current-chapter label stays
     * hidden.
     */
    private var isRewinding = false

    private var mainThumbnailUrl: String? = null

    /**
     * Formats speed coefficients with up to two decimals and always uses '.' as the separator
     * whatever the locale. For example, 1.25 gives "1.25", 1.5 gives "1.5" and 2.0 gives "2".
     */
    private val decimalFormat = DecimalFormat("0.##").apply {
        decimalFormatSymbols = DecimalFormatSymbols.getInstance().apply { decimalSeparator = '.' }
    }

    private var viewModel: PlayerViewModel? = null
    var presenter: PlayerPresenter? = null

    /**
     * Connects the focus hints and clicks of the top buttons. Quality, speed, subtitle and more
     * keep their hint and highlight while isTuneListOpen is true, so the button that opened a list
     * stays marked while its list has focus.
     */
    fun setPlayerPresenter(playerPresenter: PlayerPresenter) {
        presenter = playerPresenter

        binding.vpChannelAvatar.setOnFocusChangeListener { _, hasFocus ->
            binding.channelAvatarHint.visibility = if (hasFocus) VISIBLE else GONE
            binding.vpChannelAvatar.onFocused(hasFocus)
        }
        binding.vpChannelAvatar.setOnClickListener {
            presenter?.onAuthorClick()
        }

        binding.vpLikeButton.setOnFocusChangeListener { _, hasFocus ->
            binding.vpLikeButtonHint.visibility = if (hasFocus) VISIBLE else GONE
        }
        binding.vpLikeButton.setOnClickListener {
            viewModel?.onPositiveReactionClicked()
        }

        binding.vpDislikeButton.setOnFocusChangeListener { _, hasFocus ->
            binding.vpDislikeButtonHint.visibility = if (hasFocus) VISIBLE else GONE
        }
        binding.vpDislikeButton.setOnClickListener {
            viewModel?.onNegativeReactionClicked()
        }

        binding.vpQualityButton.setOnFocusChangeListener { _, hasFocus ->
            binding.qualityButtonHint.visibility =
                if (hasFocus || isTuneListOpen) VISIBLE else GONE
            binding.vpQualityButton.onFocused(hasFocus || isTuneListOpen)
        }
        binding.vpQualityButton.setOnClickListener { view ->
            presenter?.apply {
                // Quality entries carry each item's own index field, while speed entries below use
                // their position in the list. onTuneSelected hands back whichever number was used
                // here.
                showTuneSelector(PlayTuneType.QUALITY_SELECT, binding.vpQualityButton.qualityItems
                    .map { SelectTuneData(it.index, getQualityTitle(it)) }, binding.vpQualityButton.qualitySelectedIndex
                )
            }
            // Remembering the opening button lets updateTuneListOpenButtonState reset its hint
            // once isTuneListOpen becomes false.
            tuneListOpenFrom = view
        }

        binding.vpSpeedButton.setOnFocusChangeListener { _, hasFocus ->
            binding.speedButtonHint.visibility = if (hasFocus || isTuneListOpen) VISIBLE else GONE
            binding.vpSpeedButton.onFocused(hasFocus || isTuneListOpen)
        }
        binding.vpSpeedButton.setOnClickListener { view ->
            presenter?.apply {
                showTuneSelector(PlayTuneType.SPEED_SELECT, binding.vpSpeedButton.speedItems
                    .mapIndexed { index, speed -> SelectTuneData(index, getSpeedTitle(speed)) }, binding.vpSpeedButton.speedSelectedIndex
                )
            }
            tuneListOpenFrom = view
        }

        binding.vpSubtitleButton.setOnFocusChangeListener { _, hasFocus ->
            binding.subtitleButtonHint.visibility = if (hasFocus || isTuneListOpen) VISIBLE else GONE
            binding.vpSubtitleButton.onFocused(hasFocus || isTuneListOpen)
        }
        binding.vpSubtitleButton.setOnClickListener {
            viewModel?.onSubtitleButtonClick()
        }

        binding.vpMoreButton.setOnFocusChangeListener { _, hasFocus ->
            binding.moreButtonHint.visibility =
                if (hasFocus || isTuneListOpen || isPersonTypeMenuOpen) VISIBLE else GONE
            binding.vpMoreButton.onFocused(hasFocus || isTuneListOpen || isPersonTypeMenuOpen)
        }
        // The more menu is opened through the view model, but the button is still recorded so its
        // highlight is cleared when the list closes.
        binding.vpMoreButton.setOnClickListener { view ->
            viewModel?.onMoreMenuClicked()
            tuneListOpenFrom = view
        }
    }

    /**
     * When the menu closes, focus is moved back to the more button so it does not land on an
     * unrelated control.
     */
    var isPersonTypeMenuOpen: Boolean = false
        set(value) {
            field = value
            if (!value) {
                binding.vpMoreButton.requestFocus()
            }
        }

    /**
     * Кнопка, с которой был открыт список настроек
     */
    var tuneListOpenFrom: View? = null

    /**
     * Every assignment runs updateTuneListOpenButtonState. Closing the list therefore refreshes
     * the hint of the button that opened it.
     */
    var isTuneListOpen: Boolean = false
        set(value) {
            field = value
            updateTuneListOpenButtonState()
        }

    private var isLiveStreamMode = false
    private var listener: IPlayerControlsListener? = null
    /**
     * Called with true when focus enters the chapter banners and false when it is anywhere else.
     * It is called on every global focus change.
     */
    var onFocusedSegmentShowChanged: (Boolean) -> Unit = {}

    /**
     * Moves into the chapter block are redirected to the banner of the current chapter. If no
     * current chapter is known, the method returns null so focus does not move.
     */
    override fun focusSearch(focused: View?, direction: Int): View? {
        val view = super.focusSearch(focused, direction)
        view?.let {
            // фокус, уходящий в блок глав, переводим на баннер текущей главы
            var lastParent = view.parent
            // Walks up every ancestor, so a banner nested at any depth inside PlayerChapterView is
            // detected.
            while (lastParent != null) {
                if (lastParent is PlayerChapterView) {
                    lastChapter?.also {
                        // lastChapter.start is passed so the block opens on the chapter under the
                        // seek bar and not on the nearest banner by geometry.
                        return binding.vpChapters.getInitFocusedBanner(it.start)
                    } ?: return null
                }
                lastParent = lastParent.parent
            }
        }
        return view
    }

    private var lastVideoId: String = ""

    fun setPlayerControlsListener(listener: IPlayerControlsListener?) {
        this.listener = listener
    }

    internal fun setPlayerViewModel(playerViewModel: PlayerViewModel) {
        this.viewModel = playerViewModel
    }

    private val delegate = TvPlaybackProgressDelegate(this)
    /**
     * Each rewind press emits into this relay. The 1-second debounce set up in onAttachedToWindow
     * then shows the banners again and ends rewinding.
     */
    private val bannersVisibilityRelay = PublishRelay.create<Boolean>()

    /**
     * Rewind presses seek only while banners are already visible or a rewind burst is under way.
     * Otherwise the first press just opens the banners.
     */
    private fun isRewindAvailable(): Boolean = binding.vpChapters.isVisible || isRewinding

    /**
     * Returns at once if the banners are already shown. Before showing them it hides the
     * current-chapter label, the progress info and the control buttons, and cancels the pending
     * thumbnail hide.
     */
    private fun showChapterBanners(refresh: Boolean = true) {
        if (binding.vpChapters.isVisible) return
        binding.vpCurrentChapter.isGone = true
        thumbnailTimerDisposable.clear()
        binding.progressInfoContainer.isGone = true
        binding.vpControlBtns.isGone = true
        // Without refresh, the banners already built are shown again. This path is used after a
        // rewind burst, so the list is not rebuilt on each burst.
        if (!refresh) {
            binding.vpChapters.isVisible = true
            binding.vpSeek.nextFocusUpId = R.id.vpChapters
        } else {
            // Banners are built only when chapters exist, a timeline thumbnail URL is set and the
            // full chapter tree is not empty. If any is missing, nothing becomes visible.
            chapters?.takeIf {
                mainThumbnailUrl != null
            }?.treeOfChaptersFull?.takeIf {
                it.isNotEmpty()
            }?.toList()?.let { segments ->
                val currentMainThumbnailUrl = mainThumbnailUrl
                    ?: return@let
                binding.vpChapters.setChapters(
                    segments.map {
                        ChapterBanner.fromVideoChapter(
                            chapter = it,
                            thumbnailUrl = currentMainThumbnailUrl,
                            videoDurationInMs = videoDurationInMs
                        )
                    }
                )
                binding.vpChapters.isVisible = true
                // While banners are visible, pressing up on the seek bar goes to them. Every path
                // that hides them sets this back to the channel avatar.
                binding.vpSeek.nextFocusUpId = R.id.vpChapters
            }
        }
    }

    private fun updateCurrentChapter() {
        // Takes the first chapter whose start..end range holds the seek bar progress, with both
        // ends included. On a shared boundary the earlier chapter in the list wins.
        val currentChapter =
            chapters?.treeOfChaptersFull?.firstOrNull { it.start <= binding.vpSeek.progress && binding.vpSeek.progress <= it.end }
        // Visibility is recomputed on every call. The text below changes only when the chapter
        // changes, so repeated progress updates inside one chapter do not reset the label.
        binding.vpCurrentChapter.isVisible =
            !currentChapter?.name.isNullOrBlank() && !binding.vpChapters.isVisible && !isRewinding
        if (lastChapter == currentChapter) return
        lastChapter = currentChapter
        binding.vpCurrentChapter.text = currentChapter?.name
    }

    /**
     * Focus is moved to the seek bar before the banners go away, so it is not left on a hidden
     * view.
     */
    private fun hideChapterBanners() {
        if (binding.vpChapters.hasFocus()) {
            binding.vpSeek.requestFocus()
        }
        binding.vpChapters.isGone = true
        binding.vpSeek.nextFocusUpId = R.id.vpChannelAvatar
        binding.vpControlBtns.isVisible = true
        updateCurrentChapter()
    }

    /**
     * There are three paths. Without chapters or a timeline picture for their banners, every press
     * seeks at once. Otherwise the first press only shows the banners. Later presses, or presses
     * while already rewinding, hide the banners and seek.
     */
    private fun processRewind(isForward: Boolean) {
        if (chapters?.treeOfChaptersFull.isNullOrEmpty() || mainThumbnailUrl == null) {
            rewClickSubject.onNext(isForward)
        } else if (isRewindAvailable()) {
            binding.vpChapters.isGone = true
            binding.vpSeek.nextFocusUpId = R.id.vpChannelAvatar
            updateCurrentChapter()
            isRewinding = true
            rewClickSubject.onNext(isForward)
            bannersVisibilityRelay.accept(true)
        } else {
            showChapterBanners()
        }
    }

    /**
     * Live videos and unknown counts hide both the count and its dot divider, so no separator is
     * left behind.
     */
    private fun setupHitsCount(hitsCount: Long?, isLive: Boolean) {
        val hitsString = if (isLive || hitsCount == null) null else hitsToStringTv(hitsCount)

        binding.vpHitsPointDivider.isVisible = hitsString != null
        binding.vpHitsCount.isVisible = hitsString != null
        binding.vpHitsCount.text = hitsString
    }

    /**
     * The label and its divider are hidden for live videos, for a null timestamp and when
     * getDateTime returns null.
     */
    private fun setupTimeAgo(publicationTs: String?, isLive: Boolean) {
        val timeAgoString = when {
            publicationTs == null || isLive -> null
            else -> getDateTime(publicationTs)?.let { formatTimestampToAgo(it.toLong(), context) }
        }

        binding.vpTimeAgoPointDivider.isVisible = timeAgoString != null
        binding.vpTimeAgo.isVisible = timeAgoString != null
        binding.vpTimeAgo.text = timeAgoString
    }

    /**
     * Resets the rewind base position and empties and hides the banners. The chapters field is
     * kept, so the seek bar segments and the label can still use it.
     */
    fun clearChapters() {
        startedRewProgress = 0
        binding.vpChapters.clear()
        binding.vpChapters.cancelWork()
        binding.vpChapters.isGone = true
        binding.vpSeek.nextFocusUpId = R.id.vpChannelAvatar
        updateCurrentChapter()
    }

    /**
     * Live mode makes the container focusable, drops the hideable controls and hides speed, seek,
     * position and duration. VOD mode restores the seven hideable controls and the speed button.
     */
    fun setLiveStreamMode(isLive: Boolean) {

        if(isLive) {
            isFocusable = true
            delegate.setInfoHideableSet(emptySet())
            try {
                binding.vpSpeedButton.isGone = true
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        } else {
            isFocusable = false
            try {
                binding.vpSpeedButton.isVisible = true
                delegate.setInfoHideableSet(
                    setOf(
                        binding.vpChannelAvatar,
                        binding.vpQualityButton,
                        binding.vpSpeedButton,
                        binding.vpSubtitleButton,
                        binding.vpMoreButton,
                        binding.vpLikeButton,
                        binding.vpDislikeButton
                    )
                )
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }

        // The flag is stored before the view changes below. focusSearch, the init focus listener
        // and the global focus listener all read it.
        isLiveStreamMode = isLive

        binding.vpSeek.isGone = isLive
        binding.vpPosition.isInvisible = isLive
        try {
            binding.vpDuration.isInvisible = isLive
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        try {
            binding.vpLiveLabel.isInvisible = !isLive
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        try {
            // In live mode this holder takes focus, because the seek bar is gone and the container
            // itself would only hand focus on in VOD mode.
            binding.vpLiveVideoFocusHolder.isVisible = isLive
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        if (isLive) {
            try {
                binding.vpLiveVideoFocusHolder.requestFocus()
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    // Первоначальная установка кнопок выбора / плашек по переданным данным
    fun setPlayTuneOptions(
        qualitiesInfo: RtQualitiesInfo,
        speedInfo: RtSpeedInfo,
        subsInfo: RtSubsInfo,
        videoId: String
    ) {
        // Both sorts are stable, so the list ends ordered by height from highest to lowest, and
        // equal heights by frame rate from highest to lowest.
        binding.vpQualityButton.qualityItems =
            qualitiesInfo.availableQualities.sortedByDescending { quality -> quality.frameRate }
                .sortedByDescending { quality -> quality.heightPixel }
        // selectedIndex indexes the unsorted availableQualities list and must be a valid position
        // in it, or this throws. The item's own index field is what the button receives.
        binding.vpQualityButton.setQualityIndex(qualitiesInfo.availableQualities[qualitiesInfo.selectedIndex].index)

        binding.vpSpeedButton.speedItems = speedInfo.availableSpeeds
        binding.vpSpeedButton.setSpeedIndex(speedInfo.selectedIndex)

        // Subtitle state is applied only when videoId differs from the last one applied, so
        // repeated calls for the same video keep the user's subtitle choice. The button shows only
        // if some entry is not subtitlesOff.
        if (lastVideoId != videoId) {
            val hasSubtitles = subsInfo.availableSubs.any { it != RtVideoSub.subtitlesOff }

            binding.vpSubtitleButton.setSubtitleInfo(subsInfo)
            binding.vpSubtitleButton.isVisible = hasSubtitles

            lastVideoId = videoId
        }
    }

    // Включение / исключение видимости экрана плеера
    fun setVisibilityState(visible: Boolean) {
        // Showing always makes sure something inside has focus, on the live holder or on the seek
        // bar, even when the view is already visible. The early return comes after that.
        if (visible) {
            if (findFocus() == null && isLiveStreamMode) {
                binding.vpLiveVideoFocusHolder.requestFocus()
            }
            if (findFocus() == null && !isLiveStreamMode) {
                binding.vpSeek.requestFocus()
            }
            if (isVisible) return
        } else {
            // Hiding closes the banners and restores the seek bar's up target, so the overlay
            // reopens without banners.
            if (isGone) return
            binding.vpChapters.isGone = true
            binding.vpSeek.nextFocusUpId = R.id.vpChannelAvatar
        }
        isVisible = visible
    }

    fun setSubtitleButtonState(selectedSubtitle: RtVideoSub) {
        binding.vpSubtitleButton.onSubtitleSelected(selectedSubtitle)
    }

    // Установка состояния кнопки воспроизведения: показать иконку воспроизведения или паузы.
    fun setPlayButtonState(state: PlayButtonState) {
        when (state) {
            PlayButtonState.PLAY -> binding.vpPlay.setImageResource(R.drawable.ic_tv3_player_play)
            PlayButtonState.PAUSE -> binding.vpPlay.setImageResource(R.drawable.ic_tv3_player_pause)
        }
        binding.vpPlay.alpha = 1.0f
        // The icon appears fully opaque, waits one second, then fades to transparent over one
        // second. A new call resets alpha to 1 and starts the animation again.
        binding.vpPlay.animate().apply {
            duration = 1000L
            interpolator = LinearInterpolator()
            alpha(0f)
            startDelay = 1000L
        }.start()
    }

    fun setVideoTimelinePreviewParams(
        thumbnailUrl: String?,
        imgHelper: PlaybackImgHelperContract?
    ) {
        // A null URL turns off banner building in showChapterBanners and makes processRewind seek
        // immediately.
        this.mainThumbnailUrl = thumbnailUrl

        delegate.setVideoTimelinePreviewParams(thumbnailUrl, imgHelper)
    }

    // установить список глав видео
    fun setVideoChapters(newChapters: RtChaptersInfo) {
        this.chapters = newChapters

        // The seek bar gets treeOfChapters for its segments, while the banners and the label use
        // treeOfChaptersFull.
        binding.vpSeek.setSegments(newChapters.treeOfChapters)

        updateCurrentChapter()
    }

    fun isInLiveStreamMode(): Boolean = isLiveStreamMode
    fun setPosition(mills: Long) {
        // Player updates are ignored while a banner has focus, because the seek bar is then
        // showing that banner's position. The global focus listener restores lastPosition when
        // focus leaves.
        if (!this.focusedSegmentsShown) {
            this.lastPosition = mills
            binding.vpPosition.text = mills.millsToTime()
            binding.vpSeek.updateProgressBySeenTime(mills)
            updateCurrentChapter()
            lastChapter?.let {
                binding.vpChapters.scrollToCurrentChapter(
                    ChapterBanner.fromVideoChapter(
                        chapter = it
                    )
                )
            }
        }
    }

    fun getProgress(): Long = progressInMs()

    /**
     * The seek bar receives the duration as an Int, so lengths above Int.MAX_VALUE milliseconds
     * overflow there.
     */
    fun setDuration(mills: Long) {
        this.videoDurationInMs = mills

        binding.vpDuration.text = mills.millsToTime()
        binding.vpSeek.setDuration(mills.toInt())
    }

    fun setVideoInfo(video: RtVideo) {
        binding.vpAuthor.text = video.author
        binding.vpTitle.text = video.title

        setupHitsCount(video.hits, video.isLive)
        setupTimeAgo(video.created, video.isLive)
    }

    fun setAuthorAvatar(url: String?) {
        binding.vpChannelAvatar.setAvatar(url)
    }

    fun setPositiveReactionsCount(count: Int) {
        binding.vpLikeButton.setReactionsCount(count)
    }

    fun setPositiveReactionState(isSelected: Boolean) {
        binding.vpLikeButton.setReactionState(isSelected)
    }

    fun setNegativeReactionState(isSelected: Boolean) {
        binding.vpDislikeButton.setReactionState(isSelected)
    }

    /**
     * selectedIndex is whatever the matching entry carried in SelectTuneData. The quality and
     * speed buttons translate it, and a null result means nothing changes and focus is not moved.
     */
    fun onTuneSelected(type: PlayTuneType, selectedIndex: Int) {
        when (type) {
            PlayTuneType.QUALITY_SELECT -> {
                binding.vpQualityButton.setQualityIndex(selectedIndex)?.also { quality ->
                    presenter?.onQualitySelected(quality)
                    binding.vpQualityButton.requestFocus()
                }
            }
            PlayTuneType.SPEED_SELECT -> {
                binding.vpSpeedButton.setSpeedIndex(selectedIndex)?.also { speed ->
                    presenter?.onSpeedSelected(speed)
                    binding.vpSpeedButton.requestFocus()
                }
            }
            PlayTuneType.MORE_MENU -> {
                when (selectedIndex) {
                    // For the more menu the number is compared with MoreMenuItem ordinals. Values
                    // that match none of the three items are ignored.
                    MoreMenuItem.SUBSCRIBE_CHANNEL.ordinal -> viewModel?.onSubscribeChannelClicked()
                    MoreMenuItem.WATCH_LATER.ordinal -> viewModel?.onWatchLaterClicked()
                    MoreMenuItem.COMPLAIN.ordinal -> viewModel?.onComplainButtonClicked()
                }
            }
            PlayTuneType.SUBTITLE -> {
                // The subtitle number is matched against mediaGroupId. If nothing matches,
                // subtitles are switched off. Nothing happens if the presenter or its available
                // subtitles are null.
                presenter?.playerController?.availableSubs?.let { oldInfo ->
                    val sub =
                        oldInfo.availableSubs.firstOrNull { it.mediaGroupId == selectedIndex }
                            ?: RtVideoSub.subtitlesOff
                    val newInfo = oldInfo.copy(selectedLanguage = sub.langTitle)
                    viewModel?.onSubtitleSelected(newInfo)
                    binding.vpSubtitleButton.requestFocus()
                }
            }
        }
    }

    fun onFastForwardClick() = processRewind(true)
    fun onFastRewindClick() = processRewind(false)

    fun showThumbnail(show: Boolean) {
        // Clearing first means each call restarts the 3-second countdown. Repeated rewind steps
        // therefore keep the thumbnail up until 3 seconds after the last one.
        thumbnailTimerDisposable.clear()
        if (show) {
            updateTimeLinePreview()
            thumbnailTimerDisposable.add(
                Observable.timer(3000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        delegate.showTimeLinePreview(false)
                    }, {
                        Objects.toString(it)
                    })
            )
        } else {
            delegate.showTimeLinePreview(false)
        }
    }

    /**
     * Called on every attach. Both chains share rewClickSubject and are released by
     * rewDisposable.clear() on detach.
     */
    private fun subscribeRewClicks() {
        // After 150 ms without presses, the current position becomes the base for the acceleration
        // in calculateInterval. A new burst therefore starts at the slowest rate.
        rewDisposable.add(
            rewClickSubject.subscribeOn(Schedulers.io())
                .debounce(150, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .map { progressInMs() }
                .subscribe {
                    startedRewProgress = it
                }
        )
        // The step window is computed from the current position each time, so steps come faster as
        // playback moves away from startedRewProgress. Each value that gets through performs one
        // 10-second step.
        rewDisposable.add(
            throttleLatestFunc(
                rewClickSubject.subscribeOn(Schedulers.io()),
                window = {
                    calculateInterval(progressInMs())
                },
                scheduler = AndroidSchedulers.mainThread(),
            )
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    performRewind(it)
                }
                .throttleLatest(150, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Thumbnail updates are limited to one per 150 ms however fast the steps run.
                    showThumbnail(true)
                }
        )
    }

    // чем дальше от позиции начала перемотки, тем чаще шаги перемотки
    private fun calculateInterval(progressInMs: Long): Long {
        // Within 3 minutes of the base, FPS is 6 and the interval 166 ms. Beyond 10 minutes, FPS
        // is 24 and the interval 41 ms. Otherwise FPS is 12 and the interval 83 ms. Exactly 3 or
        // 10 minutes falls into the middle case.
        val FPS = when {
            abs(progressInMs - startedRewProgress) < MINUTE * 3 -> {
                FPS_60 / 10
            }
            abs(progressInMs - startedRewProgress) > MINUTE * 10 -> {
                24
            }
            else -> {
                FPS_60 / 5
            }
        }
        return (1000f / FPS).toLong()
    }

    private fun performRewind(isForward: Boolean) {
        val progressInMs = progressInMs()
        // Forward stops 10 ms before the end and backward stops at 0. For example, with duration
        // 60000 and position 55000, forward gives 59990. With position 4000, backward gives 0.
        val newProgress =
            if (isForward) (progressInMs + REW_FF_STEP).coerceAtMost(videoDurationInMs - 10)
            else (progressInMs - REW_FF_STEP).coerceAtLeast(0L)

        // When the clamp leaves the position unchanged, at either end, no analytics event is sent
        // and no seek is requested.
        if (newProgress != progressInMs) {
            presenter?.playerAnalyticsHelper?.sendAnalyticsRewindEvent(
                isForward,
                progressInMs,
                newProgress
            )
            listener?.seekToMs(newProgress)
        }
    }

    private fun updateTimeLinePreview() {
        // перерисовка, чтобы превью отображалось с актуальными данными
        invalidate()

        // durationSec rounds to whole seconds. For example, 90400 ms becomes 90. The rectangle
        // gives the seek bar's on-screen bounds, for placing the preview.
        delegate.updateTimeLinePreview(
            progress = binding.vpSeek.progress,
            durationSec = (videoDurationInMs.toFloat() / 1000f).roundToLong(),
            name = chapters?.findContaining(seconds = binding.vpSeek.progress)?.name?.toString(),
            seekPadRect = Rect().apply {
                binding.vpSeek.getGlobalVisibleRect(this)
            },
            seekPositionX = binding.vpSeek.progressPosition
        )
    }

    private fun showFocusedTimeline(banner: ChapterBanner) {
        // The seek bar shows the end of the focused chapter. setPosition is suppressed meanwhile,
        // so playback updates do not overwrite it.
        binding.vpSeek.updateProgress(banner.end)
    }

    /**
     * Seek bar progress is treated as a fraction of the duration. For example, 0.25 of 600000 ms
     * gives 150000 ms.
     */
    private fun progressInMs() = (videoDurationInMs * binding.vpSeek.progress).toLong()

    /**
     * Also stores the target in lastPosition, so leaving the banners afterwards does not jump the
     * seek bar back to the old position.
     */
    private fun goToProgressPosition(newProgressPosition: Float) {
        val progress = (videoDurationInMs * newProgressPosition).toLong()
        this.lastPosition = progress
        try {
            binding.vpSeek.updateProgressBySeenTime(progress)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        listener?.seekToMs(progress)
    }

    private var focusedSegmentsShown = false
    /**
     * Runs on every focus change in the window while attached. It updates the chapter-focus state,
     * sends the avatar analytics event and redirects focus that leaves recommendations in live
     * mode.
     */
    private val globalFocusChangeListener: ViewTreeObserver.OnGlobalFocusChangeListener =
        ViewTreeObserver.OnGlobalFocusChangeListener { oldFocus: View?, newFocus: View? ->
            var chaptersFocused = false
            // когда происходит обновление фокуса, проверяем, нужно ли скрыть таймлайн
            newFocus?.also { view ->
                var lastParent = view.parent
                while (lastParent != null) {
                    if (lastParent is PlayerChapterView) {
                        // отобразить нужно
                        chaptersFocused = true
                        break
                    }
                    lastParent = lastParent.parent
                }
            }
            // Updated on every change, so any focus outside the banners sets it back to false.
            focusedSegmentsShown = chaptersFocused
            onFocusedSegmentShowChanged(focusedSegmentsShown)
            if (chaptersFocused && newFocus != null) {
                try {
                    binding.vpChapters.getChapterBannerByView(newFocus)?.let {
                        showFocusedTimeline(it)
                    }
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            } else {
                // Focus outside the banners puts the seek bar back at the last real playback
                // position.
                binding.vpSeek.updateProgressBySeenTime(lastPosition)
            }
            // событие аналитики отправляется при получении фокуса аватаром канала
            val vpChannelAvatarId: Int? = try {
                binding.vpChannelAvatar.id
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                null
            }
            // Only the avatar as a direct child of this view counts. Any other view that receives
            // focus sends no event.
            if (newFocus?.parent == this
                && (if (vpChannelAvatarId != null) newFocus.id == vpChannelAvatarId else false)
            ) {
                presenter?.playerAnalyticsHelper?.sendAnalyticsChannelIconFocusedEvent()
            }

            // если в live-режиме фокус пришёл из блока рекомендаций, переводим его на аватар канала
            oldFocus?.also { view ->
                var currentRecommendationBlockRequestingFocus = false
                var lastParent = view.parent
                while (lastParent != null) {
                    if (lastParent is PlayerRecommendationView) {
                        currentRecommendationBlockRequestingFocus = true
                        break
                    }
                    lastParent = lastParent.parent
                }
                // In live mode, focus coming from the recommendation block to a direct child of
                // this view is sent to the channel avatar instead.
                if (currentRecommendationBlockRequestingFocus) {
                    if (newFocus?.parent == this && isLiveStreamMode) {
                        binding.vpChannelAvatar.requestFocus()
                    }
                }
            }
        }

    /**
     * Layout inflation is skipped in edit mode because the edit-mode binding was already made from
     * this view.
     */
    init {
        if (!isInEditMode) {
            LayoutInflater.from(context).inflate(R.layout.view_playback, this, true)
        }

        clipChildren = false
        this.isFocusable = true

        setOnFocusChangeListener { view, hasFocus ->
            if (view === this && hasFocus) {

                if(!isLiveStreamMode) {
                    // When the container itself gains focus in VOD mode, focus is handed to the
                    // seek bar in a posted call, after the current focus change has finished.
                    binding.vpSeek.postDelayed({ binding.vpSeek.requestFocus() }, 0)
                }
            }
        }

        try {
            binding.vpPlay.setOnClickListener {
                listener?.onPlayButtonClick()
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        try {
            // The chapter start is treated as a fraction of the duration. The playback seeks
            // there, then the banners close and focus returns to the seek bar.
            binding.vpChapters.setItemClickListener {
                goToProgressPosition(it.start)

                hideChapterBanners()
            }
            // Converts a chapter start fraction to milliseconds, clamped to 0..1. For example, 0.5
            // of 120000 ms gives 60000 and 1.3 gives 120000.
            binding.vpChapters.setOnGetChapterStartTimeListener {
                (videoDurationInMs.times(it.coerceIn(0f, 1f))).toLong()
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        try {
            delegate.setInfoHideableSet(
                setOf(
                    binding.vpChannelAvatar,
                    binding.vpQualityButton,
                    binding.vpSpeedButton,
                    binding.vpSubtitleButton,
                    binding.vpMoreButton,
                    binding.vpLikeButton,
                    binding.vpDislikeButton
                )
            )
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        try {
            delegate.setInfoContainer(binding.progressInfoContainer)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * For example, a height with frame rate 60 (above 50) gets "60" appended to its rounded height
     * string. Rates of 50 or less show the height alone.
     */
    private fun getQualityTitle(quality: RtVideoQuality): String = if (quality.auto) {
        context.getString(R.string.quality_menu_auto)
    } else {
        if (quality.frameRate > FPS_60_THRESHOLD) {
            "${getRoundedQualityAsString(heightPixel = quality.heightPixel, roundToNear = true)}${FPS_60}"
        } else {
            getRoundedQualityAsString(heightPixel = quality.heightPixel, roundToNear = true)
        }

    }

    /**
     * Exactly 1.0 uses the localized normal-speed string. Any other value goes through
     * decimalFormat.
     */
    private fun getSpeedTitle(speed: RtVideoSpeed): String = if (speed.coefficient == 1.0) {
        context.getString(R.string.speed_menu_1)
    } else {
        decimalFormat.format(speed.coefficient)
    }

    /**
     * When the list has just closed, the opening button's own focus listener is called again with
     * its real focus state. The hint and highlight are then recomputed with isTuneListOpen false,
     * and the button is forgotten.
     */
    private fun updateTuneListOpenButtonState() {
        val focusedView = tuneListOpenFrom

        if (focusedView != null && !isTuneListOpen) {
            focusedView.let {
                it.onFocusChangeListener.onFocusChange(it, it.hasFocus())
                tuneListOpenFrom = null
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        this.viewTreeObserver.addOnGlobalFocusChangeListener(globalFocusChangeListener)
        // The banner relay subscription is recreated on each attach. One second after the last
        // rewind press it shows the existing banners without rebuilding them and ends the rewind
        // burst.
        disposables = CompositeDisposable()
        disposables?.add(
            bannersVisibilityRelay.debounce(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    showChapterBanners(false)
                    isRewinding = false
                }
        )
        subscribeRewClicks()
        // Gives the banner list the x position of a chapter start on screen. For example, a seek
        // bar 1000 px wide at left 80 with start 0.3 gives 380.
        binding.vpChapters.setChapterCenterScreenPositionXCallback {
            ((binding.vpSeek.width.times(it.start) + binding.vpSeek.left)).toInt()
        }
    }

    /**
     * The detach steps undo the attach: the focus listener is removed, the rewind and thumbnail
     * work is cleared and the banner relay is disposed, before the superclass detaches.
     */
    override fun onDetachedFromWindow() {
        this.viewTreeObserver.removeOnGlobalFocusChangeListener(globalFocusChangeListener)
        rewDisposable.clear()
        thumbnailTimerDisposable.clear()
        delegate.clear()
        disposables?.dispose()
        disposables = null
        binding.vpChapters.cancelWork()
        super.onDetachedFromWindow()
    }
}
