/*
 * A TV video player screen built as a fragment that serves as the view for an MVP presenter
 * (RtPlayerView and PlayerView) and collects flows from PlayerViewModel and
 * SerialContentViewModel. The presenter and its playerController push playback state in through
 * the override methods, and most of these calls become transitions of PlayerControlHelper, which
 * decides which overlay (loading, error, ad, controls, recommendations, continue, next video) is
 * visible. User input travels the other way: clicks, the back key, onKeyDown and focus changes are
 * turned into calls on the presenter, the controller or the view models. Order matters: the MVP
 * delegate must run in onCreate before anything reads playerPresenter. onViewCreated builds the
 * helper and wires listeners, onStart attaches the controller and opens the videos from the
 * arguments, and onStop and onDestroyView undo that attachment.
 */
package ru.renritec.app.ui.fragment.player

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recommendation.app.ContentRecommendation
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.target.ImageViewTarget
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.renritec.app.MainActivity
import ru.renritec.app.R
import ru.renritec.app.databinding.FragmentPlayerBinding
import ru.renritec.app.ui.ScreenSleepControl
import ru.renritec.app.ui.fragment.base.TvBaseFragment
import ru.renritec.app.ui.fragment.player.controls.PlayerControlHelper
import ru.renritec.app.ui.model.ContinueViewData
import ru.renritec.app.ui.model.ErrorViewData
import ru.renritec.app.ui.view.RightSideMenu
import ru.renritec.app.ui.view.player.serialcontent.SerialContentViewModel
import ru.renritec.app.ui.view.player.serialcontent.SerialContentViewState
import ru.renritec.app.ui.view.player.tuneview.MoreMenuItem
import ru.renritec.app.ui.view.player.tuneview.PlayTuneType
import ru.renritec.app.ui.view.player.tuneview.selectList.SelectTuneData
import ru.renritec.core.delegate.viewbinding.viewBinding
import ru.renritec.multiplatform.core.utils.imageurlconfigurator.RenritecImageSize
import ru.renritec.multiplatform.core.utils.imageurlconfigurator.configureRenritecImageUrl
import ru.renritec.multiplatform.shared.video.reactions.model.UserReactionToVideo
import ru.renritec.rutubeapi.network.request.resource.RtResourceResult
import ru.renritec.rutubeapi.network.request.video.RtAuthorInfo
import ru.renritec.rutubeapi.network.rtvideo.RtVideo
import ru.renritec.rutubecore.ui.fragment.video.playlist.PlaylistFeedAction
import ru.renritec.rutubecore.ui.fragment.video.playlist.PlaylistFeedSideEffect
import ru.renritec.tv.feature.legacyplayer.helper.getScreenDiagonalInches
import ru.renritec.tv.feature.legacyplayer.model.PlayButtonState
import ru.renritec.tv.feature.legacyplayer.model.RtChaptersInfo
import ru.renritec.tv.feature.legacyplayer.model.RtQualitiesInfo
import ru.renritec.tv.feature.legacyplayer.model.RtSpeedInfo
import ru.renritec.tv.feature.legacyplayer.model.RtSubsInfo
import ru.renritec.tv.feature.legacyplayer.model.RtVideoSub
import ru.renritec.tv.feature.legacyplayer.model.isRussianAutoSubtitle
import ru.renritec.tv.feature.legacyplayer.model.isRussianSubtitle
import ru.renritec.tv.feature.legacyplayer.player.controller.RtPlayerView
import ru.renritec.tv.feature.legacyplayer.ui.view.playback.PlaybackImgHelperContract
import ru.renritec.tv.feature.legacyplayer.ui.view.playercontrols.PlayerControlsError
import ru.renritec.tv.feature.legacyplayer.ui.view.playercontrols.PlayerUiState

class PlayerFragment : TvBaseFragment(R.layout.fragment_player), RtPlayerView, PlayerView {

    companion object {
        private const val TAG = "PlayerFragment"
        /**
         * Bottom padding fraction for subtitles while playback controls are shown, which lifts
         * them above the controls. The empty state uses 0.08 instead.
         */
        private const val SUBTITLE_BOTTOM_PADDING_FRACTION = 0.6f
        private const val ARG_VIDEOS = "videos"
        private const val ARG_PLAYLIST_ID = "playlist_id"
        /**
         * Caps how many playlist videos go into the arguments. With the lead video added, the
         * stored list holds at most 101 items.
         */
        private const val MAX_PLAYLIST_SIZE = 100
        /**
         * Position in the tune list that gets focus when the right side person-type menu closes
         * and the list is reopened.
         */
        private const val COMPLAIN_ITEM_INDEX = 2
        /**
         * Delay before the first run of updateMetadataTask after onResume: 10 seconds.
         */
        private const val METADATA_UPDATE_INTERVAL_MILLIS = 10_000L

        /**
         * The opened video always comes first, followed by up to MAX_PLAYLIST_SIZE playlist
         * videos. A 150-video playlist gives a 101-item list, and a null playlist gives a one-item
         * list. onStart reads the list back with getSerializable.
         */
        fun newInstance(video: RtVideo, playlist: List<RtVideo>?, playlistId: String?): PlayerFragment {
            return PlayerFragment().apply {
                arguments = bundleOf(
                    ARG_VIDEOS to listOf(video, *playlist.orEmpty().take(MAX_PLAYLIST_SIZE).toTypedArray()),
                    ARG_PLAYLIST_ID to playlistId
                )
            }
        }
    }

    /**
     * Injected by the MVP delegate from providePresenter. It must not be touched before
     * mvpDelegate.onCreate runs in onCreate.
     */
    @InjectPresenter
    lateinit var playerPresenter: PlayerPresenter

    @ProvidePresenter
    fun providePresenter() = PlayerPresenter()

    /**
     * Created lazily on first access, so the presenter is already injected by then. The two
     * providers are lambdas, so they read the presenter's current video and subscription URL each
     * time they are called, not at creation time.
     */
    private val viewModel: PlayerViewModel by viewModels {
        PlayerViewModel.Factory(
            currentVideoProvider = { playerPresenter.getCurrentVideo() },
            currentSubscribeUrlProvider = { playerPresenter.getCurrentSubscriptionUrl() },
            playerAnalyticsHelper = playerPresenter.playerAnalyticsHelper,
            playerController = playerPresenter.playerController
        )
    }

    private val serialContentViewModel: SerialContentViewModel by viewModel()

    private val binding by viewBinding(FragmentPlayerBinding::bind)

    private var _builder: ContentRecommendation.Builder? = null
    private var mNotifManager: NotificationManager? = null
    private var playerControlHelper: PlayerControlHelper? = null
    /**
     * Gates onKeyDown. The presenter toggles it through changeControlsAccess.
     */
    private var canAccessControls = true

    /**
     * Filled by showError and read by the restriction analytics events (error view listener and
     * back press), so those events describe the last shown restriction.
     */
    private var restrictedVideoId: String? = null
    private var restrictedAuthorInfo: RtAuthorInfo? = null

    /**
     * Posted on the fragment's root view. onResume schedules it, and onPause runs it once right
     * away and drops any pending post.
     */
    private val updateMetadataTask = UpdateMetadataTask(this)

    /**
     * Sets the next-video card, then loads the current video's preview (not the next video's) as
     * the end-screen background. If the presenter has no current video or no preview URL, the
     * method returns after the card and the old background stays.
     */
    override fun setNextVideo(video: RtVideo?) {
        binding.fpNextVideo.setInfo(video)
        val previewUrl = playerPresenter.getCurrentVideo()?.previewUrl ?: return
        val imageView = binding.fpEndScreenBackgroundImage
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        // A blank URL becomes null request data. Coil fails such a request, so the error listener
        // clears the image instead of keeping a stale one.
        val imageUrl = if (previewUrl.isBlank()) {
            null
        } else {
            configureRenritecImageUrl(previewUrl, RenritecImageSize.M)
        }
        val request = ImageRequest.Builder(imageView.context)
            .data(imageUrl)
            .listener(onError = { _, _ -> imageView.setImageDrawable(null) })
            .target(ImageViewTarget(imageView))
            .build()
        SingletonImageLoader.get(imageView.context).enqueue(request)
    }

    /**
     * Marks the player invisible, then posts a single immediate run of the metadata task. It also
     * removes the delayed post scheduled by onResume, so the task does not fire again while
     * paused.
     */
    override fun onPause() {
        super.onPause()
        playerPresenter.playerController.onPlayerVisibilityChanged(false)
        view?.postSafe(0L) {
            updateMetadataTask.run()
            view?.removeCallbacks(updateMetadataTask)
        }
    }

    override fun onResume() {
        super.onResume()
        // Only schedules; nothing runs until the interval passes or onPause forces a run.
        view?.postDelayed(updateMetadataTask, METADATA_UPDATE_INTERVAL_MILLIS)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must exist before the listeners below and any presenter callback use it. Every later use
        // goes through ?., so calls made before this point are silently skipped.
        playerControlHelper = PlayerControlHelper(
            playerController = playerPresenter.playerController,
            playerContainer = binding.playerContainer
        )

        // Listener setup failures are reported to Crashlytics rather than crashing the screen
        // creation.
        doSafely {
            binding.fpRecommendation.setRecommendationsItemClickListener { videoResource, index ->
                playerPresenter.onRecommendationClick(videoResource, index)
            }
            binding.fpRecommendation.setPlaylistItemClickListener { videoResource, index ->
                playerPresenter.onPlaylistVideoClick(videoResource, index)
            }
        }
        binding.fpRecommendation.setPlaylistLoadMoreListener {
            playerPresenter.playlistFeedStore.dispatch(PlaylistFeedAction.LoadMore)
        }
        binding.advertDisableButton.setOnClickListener { viewModel.onAdvertDisableButtonClick() }
        // Playlist state is mapped by PlaylistResourcesFlow and rendered into the recommendation
        // view. This collector follows the fragment lifecycle and scope, unlike the view-lifecycle
        // collectors further down.
        playerPresenter.playlistFeedStore
            .observeState()
            .flowWithLifecycle(lifecycle)
            .let(::PlaylistResourcesFlow)
            .onEach(::render)
            .launchIn(lifecycleScope)
        // One-off playlist effects; handleSideEffect acts only on ScrollTo.
        playerPresenter.playlistFeedStore
            .observeSideEffect()
            .flowWithLifecycle(lifecycle)
            .onEach(::handleSideEffect)
            .launchIn(lifecycleScope)
        viewModel.getMoveFocusEvent().flowWithLifecycle(viewLifecycleOwner.lifecycle)
            .onEach(::handleMoveFocusEvent)
            .launchIn(viewLifecycleOwner.lifecycleScope)
        binding.playerContainer.setOnClickListener {
            // A tap (or center on the focused container) toggles between playback controls and the
            // empty state, through the controller so its hide timer and state follow. It also opens
            // controls from recommendations, and it is ignored in all other states.
            when (playerControlHelper?.currentState) {
                PlayerControlHelper.State.PLAYBACK -> playerPresenter.playerController.hideControls()
                PlayerControlHelper.State.EMPTY,
                PlayerControlHelper.State.RECOMMENDATION -> {
                    playerControlHelper?.toPlaybackControlsState()
                    // The controller is told about the empty-space click only when it reports the
                    // controls as hidden.
                    if (!playerPresenter.playerController.isControlsVisible()) playerPresenter.playerController.onEmptySpaceClick()
                }
                else -> {}
            }
        }
        // Runs on every helper transition. Entering AD shows the advert-disable button and leaving
        // AD hides it. PLAYBACK to SERIAL and back send the episodes shown and closed events.
        // Every other transition decides subtitle placement: EMPTY with enabled subs shows them
        // low (0.08), PLAYBACK with subs shows them raised (0.6), and anything else hides them.
        // Analytics are sent for every transition.
        playerControlHelper?.setStateChangeListener { oldState, newState ->
            if (newState == PlayerControlHelper.State.AD) {
                viewModel.showAdvertDisableButton()
            } else if (oldState == PlayerControlHelper.State.AD) {
                viewModel.hideAdvertDisableButton()
            }
            // The serial transitions skip the subtitle branch, so the subtitle view keeps whatever
            // visibility it had before.
            if (oldState == PlayerControlHelper.State.PLAYBACK && newState == PlayerControlHelper.State.SERIAL) {
                playerPresenter.sendSerialContentEpisodesShownEvent()
            } else if (
                (oldState == PlayerControlHelper.State.SERIAL) &&
                (newState == PlayerControlHelper.State.PLAYBACK)
            ) {
                playerPresenter.sendSerialContentEpisodesClosedEvent()
            } else {
                when {
                    newState == PlayerControlHelper.State.EMPTY &&
                            playerPresenter.playerController.hasEnabledSubs() -> {
                        binding.subtitleView.isVisible = true
                        binding.subtitleView.setBottomPaddingFraction(0.08f)
                    }

                    newState == PlayerControlHelper.State.PLAYBACK &&
                            playerPresenter.playerController.hasEnabledSubs() -> {
                        binding.subtitleView.isVisible = true
                        binding.subtitleView.setBottomPaddingFraction(SUBTITLE_BOTTOM_PADDING_FRACTION)
                    }

                    else -> {
                        binding.subtitleView.isVisible = false
                    }
                }
            }
            playerPresenter.playerAnalyticsHelper
                .sendAnalyticsPlaylistRecommendationEvent(
                    playPauseState = playerPresenter.playPauseState,
                    state = newState
                )
        }
        // Uses the author and video stored by the latest showError call.
        binding.fpError.setAnalyticsRestrictionListener { value, title ->
            playerPresenter.sendAnalyticsRestrictionEvent(value, title, restrictedAuthorInfo, restrictedVideoId)
        }
        // The playback view gets direct access to the presenter and the view model for its own
        // controls.
        binding.fpPlayback.setPlayerPresenter(playerPresenter)
        binding.fpPlayback.setPlayerViewModel(viewModel)
        // A chosen tune option is handled by the playback view, which knows which tune type is
        // open.
        binding.selectTuneList.setOnItemSelectedListener { playTuneType, position ->
            binding.fpPlayback.onTuneSelected(playTuneType, position)
        }
        // Mirrors the list's open state into the playback view. Failures are recorded instead of
        // thrown.
        binding.selectTuneList.onOpenCloseListener = {
            try {
                binding.fpPlayback.isTuneListOpen = it
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
        val playContinueView = binding.fpContinue
        // Continue and restart differ only in removeProgress. Restart plays from the beginning, while
        // continue resumes from the saved progress.
        playContinueView.setContinueListener {
            viewModel.onContinueWatchingClick()
            playerPresenter.playVideoWithProgress(removeProgress = false)
        }
        playContinueView.setRestartListener {
            viewModel.onRestartWatchingClick()
            playerPresenter.playVideoWithProgress(removeProgress = true)
        }
        // Only forwards the play-again analytics event; the replay itself is not started here.
        binding.fpNextVideo.setAnalyticsPlayAgainListener {
            playerPresenter.sendAnalyticsPlayAgainEvent()
        }
        (requireActivity() as MainActivity).setPersonTypeMenuStateListener(
            object : RightSideMenu.StateListener {
                // Mirrors the activity's right side menu into the playback view. When the menu
                // closes, the tune list is reopened with the complain position focused.
                override fun onStateChanged(isOpen: Boolean) {
                    binding.fpPlayback.isPersonTypeMenuOpen = isOpen
                    if (!isOpen) {
                        binding.selectTuneList.toggle(true)
                        binding.selectTuneList.setFocusedView(COMPLAIN_ITEM_INDEX)
                    }
                }
                // Removal only clears the flag and does not reopen the tune list.
                override fun onRemoved() {
                    binding.fpPlayback.isPersonTypeMenuOpen = false
                }
            }
        )
        // These collectors use viewLifecycleOwner, so they have to start here, after the view
        // exists.
        observeMoreMenuState()
        observeReactionsState()
        observeSubtitleState()
        observeSerialContent()
        mNotifManager =
            context?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    /**
     * The MVP delegate runs before super.onCreate, which injects the lateinit playerPresenter and
     * restores its saved state first.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        mvpDelegate.onCreate(savedInstanceState)
        super.onCreate(savedInstanceState)
    }

    /**
     * Always consumes the key (every branch returns true). Focus in the tune list turns the state
     * into null, which lands in the else branch. For example, PLAYBACK with the tune list focused
     * closes the list instead of hiding the controls.
     */
    override fun onBackPressed(): Boolean {
        // An open tune list is closed first, whatever the controls' state (the last branch).
        when (playerControlHelper?.currentState?.takeUnless { binding.selectTuneList.hasFocus() }) {
            PlayerControlHelper.State.PLAYBACK -> {
                playerPresenter.playerController.hideControls()
                return true
            }

            PlayerControlHelper.State.RECOMMENDATION,
            PlayerControlHelper.State.PLAYLIST,
            PlayerControlHelper.State.PLAYLIST_RECOMMENDATION,
            PlayerControlHelper.State.SERIAL,
            PlayerControlHelper.State.SERIAL_RECOMMENDATION,
            PlayerControlHelper.State.SERIAL_PLAYLIST_RECOMMENDATION -> {
                // The helper chooses how to step back from the recommendation-type states and gets
                // a lambda it can use to hide the controls.
                playerControlHelper?.handleRecommendationBackPress {
                    playerPresenter.playerController.hideControls()
                }
                return true
            }

            else -> {
                // Reads focus again, guarded, since the earlier check was folded into the when
                // subject.
                val hasFocusOnSelectTuneList = try {
                    binding.selectTuneList.hasFocus()
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    false
                }
                if (hasFocusOnSelectTuneList) {
                    // The target view is looked up before the list is closed, so focus can return
                    // to the control on its left.
                    val focusId = view?.findViewById<View>(binding.selectTuneList.toLeftFocusViewId)

                    binding.selectTuneList.toggle(false)
                    focusId?.requestFocus()
                } else {
                    val errorView = binding.fpError
                    // A "return" restriction event is sent only when the error view is showing and
                    // its negative button was not used. That keeps the event from being reported
                    // twice for the same dismissal.
                    if (errorView.isVisible && !errorView.negativeButtonClicked) {
                        playerPresenter.sendAnalyticsRestrictionEvent(
                            buttonText = "return",
                            restrictionText = binding.fpError.title,
                            authorInfo = restrictedAuthorInfo,
                            videoId = restrictedVideoId
                        )
                    }

                    closePlayer(isBackPressed = true)
                }

                return true
            }
        }
    }

    /**
     * Shows or hides the subtitle view and updates the button before the presenter loads the
     * track. The presenter feeds cues into the view's callback. If the subtitle file fails, the
     * error lambda notifies the view model and resets the button to off.
     */
    private fun setSubtitle(
        selectedSubtitle: RtVideoSub,
        manualSubtitleSelection: Boolean,
    ) {
        val drawSubtitles = selectedSubtitle != RtVideoSub.subtitlesOff
        binding.subtitleView.isVisible = drawSubtitles
        binding.fpPlayback.setSubtitleButtonState(selectedSubtitle)

        playerPresenter.onSubtitleSelected(
            selectedSubtitle,
            manualSubtitleSelection,
            binding.subtitleView.cuesCallback
        ) {
            viewModel.onSubtitleFileError()
            binding.fpPlayback.setSubtitleButtonState(RtVideoSub.subtitlesOff)
        }
    }

    /**
     * When shown, the button also takes focus so the remote can reach it at once.
     */
    private fun toggleAdvertDisableButton(isVisible: Boolean) {
        if (isVisible) {
            binding.advertDisableButton.isVisible = true
            binding.advertDisableButton.requestFocus()
        } else {
            binding.advertDisableButton.isVisible = false
        }
    }

    /**
     * Wires the serial-content view's paging, season and episode callbacks to the view model and
     * presenter. It then renders the seasons list, the selected season and the episode state from
     * three view-lifecycle flows.
     */
    private fun observeSerialContent() {
        with(binding.fpRecommendation.serialContentView) {
            setOnNextEpisodes(serialContentViewModel::loadNextEpisodes)
            setOnPrevEpisodes(serialContentViewModel::loadPrevEpisodes)
            setOnSeasonClickListener { seasonNumber ->
                playerPresenter.sendSerialContentSeasonClickEvent()
                serialContentViewModel.selectSeason(seasonNumber)
            }
            // The analytics event reads the selected season from the state flow value at click
            // time, before the presenter opens the episode.
            setOnEpisodeClickListener { episode ->
                playerPresenter.sendSerialContentEpisodeClickEvent(
                    episodeVideoId = episode.videoId,
                    seasonNumber = serialContentViewModel.selectedSeasonState.value,
                    episodeNumber = episode.seriesNumber
                )
                playerPresenter.onEpisodeClick(episode)
            }
        }
        serialContentViewModel
            .seasonsState
            .flowWithLifecycle(viewLifecycleOwner.lifecycle)
            .onEach { seasons ->
                binding.fpRecommendation.serialContentView.setSeasons(seasons)
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
        serialContentViewModel
            .selectedSeasonState
            .flowWithLifecycle(viewLifecycleOwner.lifecycle)
            .onEach { seasonNumber ->
                binding.fpRecommendation.serialContentView.setCurrentSeason(seasonNumber)
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
        serialContentViewModel
            .episodesViewState
            .flowWithLifecycle(viewLifecycleOwner.lifecycle)
            .onEach { state ->
                val serialContent = binding.fpRecommendation.serialContentView
                when (state) {
                    SerialContentViewState.EpisodesLoading -> {
                        serialContent.setEpisodesLoadingState()
                    }

                    is SerialContentViewState.EpisodesLoaded -> {
                        serialContent.setEpisodesContentState(state.episodes)
                    }

                    SerialContentViewState.EpisodesLoadingFailed -> {
                        serialContent.setFailedStub()
                    }

                    SerialContentViewState.EpisodesEmpty -> {
                        serialContent.setEmptyStub()
                    }

                    // Not initialized leaves the episode area as it is.
                    SerialContentViewState.EpisodesNotInitialized -> {}
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * The controller detaches before super tears the view down. The activity listener is cleared
     * afterwards so the menu no longer writes to a destroyed binding.
     */
    override fun onDestroyView() {
        playerPresenter.playerController.onDetachView()
        super.onDestroyView()
        (requireActivity() as MainActivity).setPersonTypeMenuStateListener(null)
    }

    /**
     * Releases the controller and helper once the fragment itself is destroyed, after the
     * view-level detach in onDestroyView.
     */
    override fun onDestroy() {
        playerPresenter.playerController.onDestroy()
        playerControlHelper?.onDestroy()
        super.onDestroy()
    }

    /**
     * On becoming visible in the AD state, focus goes to the advert-disable button. Otherwise a
     * visible fragment focuses its root view. When hidden, the value is null and no focus is
     * requested.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        viewModel.onPlayerHiddenChanged(hidden)

        val focusedView = if (!hidden && playerControlHelper?.currentState == PlayerControlHelper.State.AD) {
            binding.advertDisableButton
        } else {
            requireView().takeIf { !hidden }
        }
        focusedView?.requestFocus()
    }

    override fun showPlayerPicker(
        qualitiesInfo: RtQualitiesInfo,
        speedInfo: RtSpeedInfo,
        subsInfo: RtSubsInfo,
        videoId: String,
        author: String?
    ) {
        // Only the tune options reach the playback view; the author name is not used here.
        binding.fpPlayback.setPlayTuneOptions(qualitiesInfo, speedInfo, subsInfo, videoId)
    }

    /**
     * Checks run in priority order and only the first match applies. {LOADING, AD} gives loading,
     * and {VIDEO_CONTROLS, NEXT_VIDEO} gives controls. A set with none of these states changes
     * nothing.
     */
    override fun switchToState(newStates: Set<PlayerUiState>) {
        when {
            newStates.contains(PlayerUiState.LOADING) -> {
                playerControlHelper?.toLoadingState()
            }

            newStates.contains(PlayerUiState.ERROR) -> {
                playerControlHelper?.toErrorState()
            }

            newStates.contains(PlayerUiState.AD) -> {
                playerControlHelper?.toPlayAdState()
            }

            newStates.contains(PlayerUiState.VIDEO_CONTROLS) -> {
                playerControlHelper?.toPlaybackControlsState(withAnimation = true)
            }

            newStates.contains(PlayerUiState.NEXT_VIDEO) ||
                    newStates.contains(PlayerUiState.PLAY_AGAIN) -> {
                playerControlHelper?.toNextVideoState()
            }

            newStates.contains(PlayerUiState.EMPTY) -> {
                playerControlHelper?.toEmptyState()
            }
        }
    }

    override fun setPlayButtonState(state: PlayButtonState) {
        binding.fpPlayback.setPlayButtonState(state)
    }

    override fun setLiveStreamMode(isLiveStream: Boolean, isDvrAllowed: Boolean) {
        binding.fpPlayback.setLiveStreamMode(isLiveStream)
    }

    override fun setVideoDuration(durationMs: Long) {
        binding.fpPlayback.setDuration(durationMs)
    }

    override fun setVideoPosition(positionMs: Long) {
        binding.fpPlayback.setPosition(positionMs)
    }

    override fun setVideoTimelinePreviewParams(previewsUrl: String?, imgHelper: PlaybackImgHelperContract?) {
        binding.fpPlayback.setVideoTimelinePreviewParams(previewsUrl, imgHelper)
    }

    override fun setVideoChapters(chapters: RtChaptersInfo) {
        binding.fpPlayback.setVideoChapters(chapters)
    }

    /**
     * Builds view data from the controller's error and shows it without changing the helper state.
     * Only the adult, not-available and unknown causes reroute the negative button to the back
     * handling. showError uses a different set of causes.
     */
    override fun setError(error: PlayerControlsError) {
        val errorViewData = ErrorViewData.createFromPlayerControlsError(error, requireContext())
        binding.fpError.setData(errorViewData)

        when (errorViewData.cause) {
            ErrorViewData.ErrorCause.ADULT_WARNING,
            ErrorViewData.ErrorCause.VIDEO_NOT_AVAILABLE_WARNING,
            ErrorViewData.ErrorCause.UNKNOWN -> {
                binding.fpError.setNegativeErrorButtonCustomClickListener {
                    onBackPressed()
                }
            }

            else -> {}
        }
    }

    override fun updateTimedError(title: String, millis: Long, isStart: Boolean) {
        binding.fpError.updateTimedError(title, millis, isStart)
    }

    override fun startNextVideoAnimation() {
        binding.fpNextVideo.startCountdownTimerAnimation()
    }

    override fun stopNextVideoAnimation() {
        binding.fpNextVideo.stopCountdownTimerAnimation()
    }

    override fun setAuthor(authorInfo: RtAuthorInfo?) {
        binding.fpPlayback.setAuthorAvatar(authorInfo?.avatarUrl)
    }

    /**
     * Cancels the controls' pending auto-hide so they stay up while the list is open.
     */
    override fun showTuneSelector(type: PlayTuneType, options: List<SelectTuneData>, selectedIndex: Int) {
        binding.selectTuneList.setData(type, options, selectedIndex)
        playerPresenter.playerController.cancelPendingHide()
    }

    /**
     * The full more-menu is rebuilt from the fragment-lifecycle flow. Subscription and watch-later
     * changes come as separate events that patch a single row, so an open menu keeps its position.
     */
    private fun observeMoreMenuState() {
        viewModel.getShowMoreMenuFlow()
            .flowWithLifecycle(lifecycle)
            .onEach { state -> showMoreMenu(state) }
            .launchIn(lifecycleScope)
        viewModel.getUpdateSubscriptionLabelEvent()
            .flowWithLifecycle(viewLifecycleOwner.lifecycle)
            .onEach(::updateSubscriptionMenuItem)
            .launchIn(viewLifecycleOwner.lifecycleScope)
        viewModel.getUpdateWatchLaterLabelEvent()
            .flowWithLifecycle(viewLifecycleOwner.lifecycle)
            .onEach(::updateWatchLaterMenuItem)
            .launchIn(viewLifecycleOwner.lifecycleScope)
        viewModel.getToggleAdvertDisableButton()
            .flowWithLifecycle(viewLifecycleOwner.lifecycle)
            .onEach(::toggleAdvertDisableButton)
            .launchIn(viewLifecycleOwner.lifecycleScope)
        // Every emission is passed on to the activity through setAllowScreenSleep.
        viewModel.getSetAllowScreenSleepFlow()
            .flowWithLifecycle(viewLifecycleOwner.lifecycle)
            .onEach { isAllow ->
                setAllowScreenSleep(isAllow)
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * Each reaction state sets the count and both button states together, so liking clears a shown
     * dislike and the reverse.
     */
    private fun observeReactionsState() {
        viewModel.reactionsState
            .flowWithLifecycle(lifecycle)
            .onEach {
                binding.fpPlayback.setPositiveReactionsCount(it.positiveCount)
                binding.fpPlayback.setPositiveReactionState(it.userReactionToVideo == UserReactionToVideo.POSITIVE)
                binding.fpPlayback.setNegativeReactionState(it.userReactionToVideo == UserReactionToVideo.NEGATIVE)
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * A single flow carries both cases: open the selector, or apply the selection already in the
     * state.
     */
    private fun observeSubtitleState() {
        viewModel.getShowSubtitleFlow()
            .flowWithLifecycle(lifecycle)
            .onEach { state ->
                if (state.shouldOpenSubtitleSelector) {
                    openSubtitleSelector(state.subsInfo)
                } else {
                    setSubtitlesManually(state.subsInfo)
                }
            }
            .launchIn(lifecycleScope)
    }

    /**
     * The off entry uses a string resource as its title, and real tracks use their own langTitle.
     */
    private fun getSubtitleTitle(subtitle: RtVideoSub): String {
        return if (subtitle == RtVideoSub.subtitlesOff) {
            requireContext().getString(R.string.subtitle_menu_1)
        } else {
            subtitle.langTitle
        }
    }

    /**
     * Every MoreMenuItem entry is mapped to a title and icon based on the current state, and its
     * ordinal is used as its index. The update methods below find rows by that ordinal. The
     * exhaustive when forces a mapping for any new entry. The initial selection is the subscribe
     * row.
     */
    private fun showMoreMenu(menuState: MoreMenuState) {
        val menu = MoreMenuItem.entries.map {
            val (titleRes, iconRes) = when (it) {
                MoreMenuItem.SUBSCRIBE_CHANNEL -> if (menuState.isSubscribed) {
                    R.string.more_option_you_subscribed to R.drawable.ic_more_option_subscribed
                } else {
                    R.string.more_option_subscribe_channel to R.drawable.ic_more_option_subscribe_channel
                }

                MoreMenuItem.WATCH_LATER -> if (menuState.isInWatchLater) {
                    R.string.more_option_in_bookmarks to R.drawable.ic_more_option_in_bookmarks
                } else {
                    R.string.more_option_watch_later to R.drawable.ic_more_option_watch_later
                }

                MoreMenuItem.COMPLAIN -> R.string.complain to R.drawable.ic_complain
            }
            SelectTuneData(
                index = it.ordinal,
                title = getString(titleRes),
                icon = iconRes
            )
        }
        showTuneSelector(
            type = PlayTuneType.MORE_MENU,
            options = menu,
            selectedIndex = MoreMenuItem.SUBSCRIBE_CHANNEL.ordinal
        )
    }

    /**
     * Replaces only the watch-later row, found by its ordinal. It uses the same resource pairs as
     * showMoreMenu, so the two must change together.
     */
    private fun updateWatchLaterMenuItem(isInWatchLater: Boolean) {
        val (titleRes, iconRes) = if (isInWatchLater) {
            R.string.more_option_in_bookmarks to R.drawable.ic_more_option_in_bookmarks
        } else {
            R.string.more_option_watch_later to R.drawable.ic_more_option_watch_later
        }
        val data = SelectTuneData(
            index = MoreMenuItem.WATCH_LATER.ordinal,
            title = getString(titleRes),
            icon = iconRes
        )
        binding.selectTuneList.updateData(
            type = PlayTuneType.MORE_MENU,
            data = data
        )
    }

    /**
     * Same as the watch-later update, but for the subscribe row.
     */
    private fun updateSubscriptionMenuItem(isSubscribed: Boolean) {
        val (titleRes, iconRes) = if (isSubscribed) {
            R.string.more_option_you_subscribed to R.drawable.ic_more_option_subscribed
        } else {
            R.string.more_option_subscribe_channel to R.drawable.ic_more_option_subscribe_channel
        }
        val data = SelectTuneData(
            index = MoreMenuItem.SUBSCRIBE_CHANNEL.ordinal,
            title = getString(titleRes),
            icon = iconRes
        )
        binding.selectTuneList.updateData(
            type = PlayTuneType.MORE_MENU,
            data = data
        )
    }

    /**
     * With the default-subtitles preference on, it picks the first Russian track, then the first
     * Russian auto track, and otherwise turns subtitles off. For example, [en, ru-auto] with the
     * preference on selects ru-auto, and with it off selects off. The normalized info is stored in
     * the view model before it is applied.
     */
    override fun setSubtitleAutomatically(subsInfo: RtSubsInfo) {
        val selectedSubtitle = if (playerPresenter.prefs.loadIsSubtitleEnabledByDefault()) {
            subsInfo.availableSubs.find { it.isRussianSubtitle() }
                ?: subsInfo.availableSubs.find { it.isRussianAutoSubtitle() }
                ?: RtVideoSub.subtitlesOff
        } else {
            RtVideoSub.subtitlesOff
        }

        val newSubsInfo = subsInfo.copy(selectedLanguage = selectedSubtitle.langTitle)
        viewModel.subtitleInfo = newSubsInfo
        setSubtitle(selectedSubtitle, manualSubtitleSelection = false)
    }

    private fun setSubtitlesManually(subsInfo: RtSubsInfo) {
        // Matches the stored language by langTitle. An unknown or empty selection falls back to
        // off.
        val selectedSubtitle = subsInfo.availableSubs.find { it.langTitle == subsInfo.selectedLanguage }
            ?: RtVideoSub.subtitlesOff

        // Storing the copy keeps the view model's selectedLanguage equal to the track actually
        // applied, including the fallback to off.
        val newSubsInfo = subsInfo.copy(selectedLanguage = selectedSubtitle.langTitle)
        viewModel.subtitleInfo = newSubsInfo
        setSubtitle(selectedSubtitle, manualSubtitleSelection = true)
    }

    /**
     * Options are keyed by mediaGroupId. The preselected index is the matching track's
     * mediaGroupId, or 0 when nothing matches.
     */
    private fun openSubtitleSelector(subsInfo: RtSubsInfo) {
        playerPresenter.showTuneSelector(
            PlayTuneType.SUBTITLE,
            subsInfo.availableSubs.map { SelectTuneData(it.mediaGroupId, getSubtitleTitle(it)) },
            subsInfo.availableSubs.find { it.langTitle == subsInfo.selectedLanguage }?.mediaGroupId ?: 0
        )
        // Records the subtitle button as the place the tune list was opened from.
        binding.fpPlayback.tuneListOpenFrom = binding.fpPlayback.findViewById<View>(R.id.vpSubtitleButton)
    }

    /**
     * Attaches this view to the controller on every start. Everything else depends on the activity
     * having a window manager.
     */
    override fun onStart() {
        super.onStart()

        playerPresenter.playerController.onAttachView(this)
        activity?.windowManager?.let { windowManager ->
            playerPresenter.playerController.diagonalInches = getScreenDiagonalInches(windowManager)
            playerPresenter.playerController.onPlayerVisibilityChanged(true)
            playerPresenter.playerController.onTextureViewCreated(binding.fpSurfaceLayout)

            // Each listener hookup is guarded on its own, so a failure in one still lets the
            // others and the video opening run.
            try {
                binding.fpPlayback.setPlayerControlsListener(playerPresenter.playerController)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
            try {
                binding.fpError.setPlayerControlsListener(playerPresenter.playerController)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
            try {
                binding.fpNextVideo.setPlayerControlsListener(playerPresenter.playerController)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }

            (arguments?.getSerializable(ARG_VIDEOS) as? List<RtVideo>)?.let { videos ->
                val playlistId = arguments?.getString(ARG_PLAYLIST_ID)
                // Videos are opened only when the controller has none, so returning to the screen
                // resumes instead of restarting.
                if (!playerPresenter.playerController.haveVideo()) {
                    playerPresenter.openVideos(videos, playlistId, true)
                }
            }
            // Paired with the removal in onStop, so each start adds one listener and each stop
            // removes it.
            binding.playerContainer.viewTreeObserver?.addOnGlobalFocusChangeListener(focusListener)
        }
    }

    // Keeps the controls on screen while focus moves inside menus, otherwise restarts the auto-hide timer.
    private val focusListener = ViewTreeObserver.OnGlobalFocusChangeListener { _, newFocus ->
        val isControlsShown = playerControlHelper?.currentState in listOf(
            PlayerControlHelper.State.PLAYBACK,
            PlayerControlHelper.State.RECOMMENDATION,
            PlayerControlHelper.State.PLAYLIST,
            PlayerControlHelper.State.PLAYLIST_RECOMMENDATION,

            PlayerControlHelper.State.SERIAL,
            PlayerControlHelper.State.SERIAL_RECOMMENDATION,
            PlayerControlHelper.State.SERIAL_PLAYLIST_RECOMMENDATION,
        )
        val isFocusOnAuthorMenu = binding.selectTuneList.hasFocus()
        val isReactionClicked = binding.fpPlayback.isPersonTypeMenuOpen
        val isRecommendationShown = binding.fpRecommendation.hasFocus()

        // Only acts while a controls-type state is shown and focus moved onto a view. Focus in the
        // tune list, an open person-type menu or focus in recommendations keeps the controls up;
        // any other move restarts the hide countdown.
        if (isControlsShown && newFocus != null) {
            if (isFocusOnAuthorMenu || isReactionClicked || isRecommendationShown) {
                playerPresenter.playerController.cancelPendingHide()
            } else {
                playerPresenter.playerController.onRefreshControlsAwaitInterval()
            }
        }
    }

    override fun onStop() {
        // Removal is guarded because the binding or observer may no longer be reachable at this
        // point.
        doSafely { binding.playerContainer.viewTreeObserver?.removeOnGlobalFocusChangeListener(focusListener) }
        playerPresenter.playerController.onPlayerVisibilityChanged(false)
        // The player's own allow-sleep event comes after the view stops collecting it (closing the player, leaving the app).
        (activity as? ScreenSleepControl)?.allowScreenSleep(true)
        super.onStop()
    }

    /**
     * The video title also becomes the analytics screen name. Any failure is recorded and the rest
     * of the block is skipped.
     */
    override fun setVideoInfo(video: RtVideo) {
        doSafely {
            binding.fpPlayback.setVideoInfo(video)
            val title = video.title
            playerPresenter.setAnalyticsScreenName(title)
        }
    }

    override fun setRecommendations(recommendations: List<RtResourceResult>) {
        doSafely { binding.fpRecommendation.setRecommendations(recommendations) }
    }

    internal fun render(playlist: List<RtResourceResult>) {
        binding.fpRecommendation.setPlaylist(playlist)
    }

    /**
     * Only ScrollTo is handled; every other side effect is ignored.
     */
    internal fun handleSideEffect(effect: PlaylistFeedSideEffect) {
        if (effect is PlaylistFeedSideEffect.ScrollTo) {
            binding.fpRecommendation.scrollPlaylistTo(effect.position)
        }
    }

    /**
     * For TIMELINE with hidden controls, it only brings the controls up and moves no focus. The
     * reaction buttons bring the controls up if needed and then always take focus.
     */
    internal fun handleMoveFocusEvent(button: PlayerButtons) {
        when (button) {
            PlayerButtons.TIMELINE -> if (playerPresenter.playerController.isControlsVisible()) {
                binding.fpPlayback.findViewById<View>(R.id.vpSeek).requestFocus()
            } else {
                playerControlHelper?.toPlaybackControlsState()
                playerPresenter.playerController.onEmptySpaceClick()
            }

            PlayerButtons.POSITIVE_REACTION -> {
                if (!playerPresenter.playerController.isControlsVisible()) {
                    playerControlHelper?.toPlaybackControlsState()
                    playerPresenter.playerController.onEmptySpaceClick()
                }
                binding.fpPlayback.findViewById<View>(R.id.vpLikeButton).requestFocus()
            }

            PlayerButtons.NEGATIVE_REACTION -> {
                if (!playerPresenter.playerController.isControlsVisible()) {
                    playerControlHelper?.toPlaybackControlsState()
                    playerPresenter.playerController.onEmptySpaceClick()
                }
                binding.fpPlayback.findViewById<View>(R.id.vpDislikeButton).requestFocus()
            }
        }
    }

    /**
     * Inline, so the block may use the caller's context. It catches Exception only, wraps it in
     * PlayerFragmentException for Crashlytics and then returns normally.
     */
    private inline fun doSafely(block: () -> Unit) {
        try {
            block()
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(PlayerFragmentException(e))
        }
    }

    /**
     * Remote keys go to the helper's state handling unless the presenter has turned controls
     * access off.
     */
    fun onKeyDown(keyCode: Int) {
        if (canAccessControls) {
            playerControlHelper?.onKeyPress(keyCode)
        }
    }

    /**
     * Runs on the main dispatcher inside the fragment's lifecycle scope. The call is skipped if
     * the activity is not a ScreenSleepControl, and any error is swallowed by runCatching.
     */
    private fun setAllowScreenSleep(isAllow: Boolean) {
        lifecycleScope.launch(Dispatchers.Main) {
            runCatching {
                (activity as? ScreenSleepControl)?.allowScreenSleep(isAllow)
            }
        }
    }

    /**
     * Leaving the error goes back to the playback controls, while leaving loading goes to the
     * empty state.
     */
    override fun removeError() {
        playerControlHelper?.toPlaybackControlsState()
    }

    override fun removeLoading() {
        playerControlHelper?.toEmptyState()
    }

    /**
     * Stores the restricted author and video for later analytics, fills the error view, attaches
     * the cause-specific button actions, and only then switches to the error state.
     */
    override fun showError(errorViewData: ErrorViewData, authorInfo: RtAuthorInfo?, videoId: String) {
        this.restrictedAuthorInfo = authorInfo
        this.restrictedVideoId = videoId
        binding.fpError.setData(errorViewData)
        setNegativeButtonAction(errorViewData)
        setReachFuturePublicationDateAction(errorViewData)
        playerControlHelper?.toErrorState()
    }

    /**
     * The view model is notified before the continue screen is filled and shown.
     */
    override fun showContinue(data: ContinueViewData) {
        viewModel.showContinueScreen()
        binding.fpContinue.setData(data)
        playerControlHelper?.toContinueState()
    }

    override fun removeContinue() {
        playerControlHelper?.toPlaybackControlsState()
    }

    /**
     * For these causes the negative button runs the same back handling as the remote's back key.
     */
    private fun setNegativeButtonAction(errorViewData: ErrorViewData) {
        when (errorViewData.cause) {
            ErrorViewData.ErrorCause.VIDEO_IS_AVAILABLE_ON_SITE,
            ErrorViewData.ErrorCause.VIDEO_IS_AVAILABLE_BY_SUBSCRIPTION,
            ErrorViewData.ErrorCause.DEFAULT -> {
                binding.fpError.setNegativeErrorButtonCustomClickListener {
                    onBackPressed()
                }
            }

            else -> {}
        }
    }

    /**
     * For not-yet-started videos and streams, reaching the publication time leaves the error,
     * shows loading and asks the presenter to reopen the videos. removeError briefly sets the
     * controls state before loading replaces it.
     */
    private fun setReachFuturePublicationDateAction(errorViewData: ErrorViewData) {
        when (errorViewData.cause) {
            ErrorViewData.ErrorCause.VIDEO_NOT_STARTED,
            ErrorViewData.ErrorCause.LIVESTREAM_NOT_STARTED -> {
                binding.fpError.setOnReachFuturePublicationDateListener {
                    removeError()
                    playerControlHelper?.toLoadingState()
                    playerPresenter.reopenVideos()
                }
            }

            else -> {}
        }
    }

    override fun showLoading() {
        playerControlHelper?.toLoadingState()
    }

    override fun changeControlsAccess(canAccess: Boolean) {
        canAccessControls = canAccess
    }

    override fun clearChapters() {
        try {
            binding.fpPlayback.clearChapters()
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * The player is closed first, then the router opens the channel. If there is no router, the
     * player is closed and no navigation happens.
     */
    override fun navigateToAuthor(authorId: Int) {
        closePlayer()
        router()?.toChannel(authorId.toString())
    }

    override fun onNewVideoOpened(video: RtVideo) {
        viewModel.onNewVideoOpened(video)
    }

    override fun onNewVideoStartedPlaying() {
        viewModel.onNewVideoStartedPlaying()
    }

    /**
     * Playlist and serial flags change which recommendation states the helper uses.
     */
    override fun setIsPlaylist(isPlaylistOpened: Boolean) {
        playerControlHelper?.setPlaylist(isPlaylistOpened)
    }

    override fun setIsSerialContent(isSerialContent: Boolean) {
        playerControlHelper?.setSerialContent(isSerialContent)
    }

    fun sendScreenShowEvent() {
        playerPresenter.playerAnalyticsHelper.sendPlayerShowAnalyticsEvent()
    }

    /**
     * The close analytics event takes the playback view's progress before the router removes the
     * player.
     */
    private fun closePlayer(isBackPressed: Boolean = false) {
        playerPresenter.sendAnalyticsClosePlayerEvent(binding.fpPlayback.getProgress())
        router()?.closePlayer(isBackPressed)
    }
}
