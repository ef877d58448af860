/*
 * Backs the TV player screen by turning button presses into analytics calls, manager or
 * reaction-store actions, and screen events that the screen collects through the getter methods.
 * When the user is signed out, actions that need a login open authorization inside viewModelScope.
 * On success they wait for the relevant manager or store to finish reloading before acting. A
 * listener on the player controller caches the last options response and clears it, along with the
 * cached advert-disable info, when a video stops. The current video and subscribe URL are read
 * from provider lambdas on each use.
 */
package ru.renritec.app.ui.fragment.player

import android.view.Gravity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import ru.renritec.analytics.core.ContentType
import ru.renritec.analytics.old.core.model.actions.AnalyticsActions
import ru.renritec.app.R
import ru.renritec.app.RtApp
import ru.renritec.app.ui.Router
import ru.renritec.app.ui.fragment.player.analytics.PlayerEventTracker
import ru.renritec.core.ResourcesProvider
import ru.renritec.multiplatform.core.notifications.core.PopupNotificationManager
import ru.renritec.multiplatform.core.utils.coroutines.events.SingleEventSender
import ru.renritec.multiplatform.shared.advertdisable.domain.GetAdvertDisableInfoUseCase
import ru.renritec.multiplatform.shared.advertdisable.domain.model.AdvertDisable
import ru.renritec.multiplatform.shared.authorization.manager.AuthorizationManager
import ru.renritec.multiplatform.shared.managers.favourites.FavouritesManager
import ru.renritec.multiplatform.shared.managers.subscriptions.SubscriptionsManager
import ru.renritec.multiplatform.shared.video.reactions.model.UserReactionToVideo
import ru.renritec.multiplatform.shared.video.reactions.store.VideoReactionsStore
import ru.renritec.multiplatform.shared.video.reactions.store.VideoReactionsStoreAction
import ru.renritec.multiplatform.shared.video.reactions.store.VideoReactionsStoreEffect
import ru.renritec.multiplatform.shared.video.reactions.store.VideoReactionsStoreState
import ru.renritec.rutubeapi.network.request.options.RtOptionsResponse
import ru.renritec.rutubeapi.network.request.trackinfo.RtPlayTrackinfoResponse
import ru.renritec.rutubeapi.network.rtvideo.RtVideo
import ru.renritec.tv.feature.legacyplayer.model.RtSubsInfo
import ru.renritec.tv.feature.legacyplayer.model.RtVideoInfo
import ru.renritec.tv.feature.legacyplayer.model.RtVideoSub
import ru.renritec.tv.feature.legacyplayer.model.VideoPlaybackInfo
import ru.renritec.tv.feature.legacyplayer.player.controller.IPlayerEmptyListener
import ru.renritec.tv.feature.legacyplayer.player.controller.RenritecPlayerController

/**
 * Takes providers instead of values, so videoId and subscribeUrl always describe the video current
 * at the moment of each call. Instances are built through the nested Factory.
 */
class PlayerViewModel(
    private val currentVideoProvider: () -> RtVideo?,
    private val currentSubscribeUrlProvider: () -> String,
    private val playerAnalyticsHelper: PlayerAnalyticsHelper,
    private val playerController: RenritecPlayerController,
) : ViewModel(), KoinComponent {

    /**
     * Filled by the application's Dagger component in init. These four lateinit fields must not be
     * read before RtApp.component.inject(this) has run.
     */
    @Inject
    internal lateinit var authorizationManager: AuthorizationManager

    @Inject
    internal lateinit var favouritesManager: FavouritesManager

    @Inject
    internal lateinit var router: Router

    @Inject
    internal lateinit var subscriptionManager: SubscriptionsManager

    internal val popupNotificationManager: PopupNotificationManager by inject()
    private val advertDisableInfoUseCase: GetAdvertDisableInfoUseCase by inject()
    private val reactionsStore: VideoReactionsStore by inject()
    private val resourcesProvider: ResourcesProvider by inject()
    private val playerEventTracker: PlayerEventTracker by inject()

    /**
     * Exposed for the screen to render reactions. This class also reads its value to check the
     * loading flag and the user's current reaction.
     */
    val reactionsState: StateFlow<VideoReactionsStoreState> = reactionsStore.observeState()

    /**
     * One sender per screen event, tied to viewModelScope. Each is exposed to the screen only as a
     * Flow through its matching getter below.
     */
    private val updateWatchLaterLabel = SingleEventSender<Boolean>(viewModelScope)
    private val updateSubscriptionLabel = SingleEventSender<Boolean>(viewModelScope)
    private val moveFocusEvent = SingleEventSender<PlayerButtons>(viewModelScope)
    private val showMoreMenuEvent = SingleEventSender<MoreMenuState>(viewModelScope)
    private val showSubtitleEvent = SingleEventSender<SubtitleState>(viewModelScope)
    private val toggleAdvertDisableButton = SingleEventSender<Boolean>(viewModelScope)
    private val setAllowScreenSleepFlow = SingleEventSender<Boolean>(viewModelScope)

    /**
     * Set only by onNewVideoOpened and read by the continue-screen analytics. Before the first
     * call, those events carry null ids.
     */
    private var lastOpenedVideo: RtVideo? = null

    init {
        // Must come first in init, because the authorizationManager use just below depends on the
        // @Inject fields being filled.
        RtApp.component.inject(this)

        // Ties the advert-disable cache to the player lifecycle. Options are cached when trackinfo
        // loading finishes, and stopping a video clears both cached values so the next video is
        // checked afresh.
        playerController.addListener(object : IPlayerEmptyListener() {
            override fun onTrackinfoOptionsFinish(
                optionsResponse: RtOptionsResponse?,
                trackinfoResponse: RtPlayTrackinfoResponse?,
            ) {
                // Kept for loadAdvertDisableData, which searches its advert entries. The trackinfo
                // response is not stored.
                lastPlayOptionsResponse = optionsResponse
            }

            override fun onStopCurrentVideo(
                playerPosition: VideoPlaybackInfo,
                videoInfo: RtVideoInfo?,
            ) {
                // Clearing both values makes the next showAdvertDisableButton call load fresh data
                // instead of reusing the previous video's info.
                lastPlayOptionsResponse = null
                lastAdvertDisableInfo = null
            }

            override fun setAllowScreenSleep(isAllow: Boolean) {
                // Relayed to the screen through getSetAllowScreenSleepFlow.
                setAllowScreenSleepFlow.send(isAllow)
            }
        })

        // Re-initialises reactions for the current video whenever the app user changes.
        // updateReaction relies on this reload after a login and waits for its loading flag to
        // clear.
        authorizationManager
            .onAppUserChanged
            .onEach {
                reactionsStore.dispatch(VideoReactionsStoreAction.Init(videoId))
            }
            .launchIn(viewModelScope)

        observeReactionsError()
    }

    /**
     * Shows a bottom-end popup for every Error side effect of the reactions store and ignores all
     * other effects. Runs for the lifetime of viewModelScope.
     */
    private fun observeReactionsError() {
        reactionsStore.observeSideEffect()
            .filterIsInstance<VideoReactionsStoreEffect.Error>()
            .onEach {
                popupNotificationManager.showNotification(
                    resourcesProvider.getString(R.string.reactions_change_error),
                    gravity = Gravity.BOTTOM or Gravity.END
                )
            }.launchIn(viewModelScope)
    }

    /**
     * Re-read from the provider on every access. With no current video it falls back to an empty
     * hash, which is passed on to the managers and the store unchanged.
     */
    private val videoId: String
        get() = currentVideoProvider()?.videoHash.orEmpty()

    private val subscribeUrl: String
        get() = currentSubscribeUrlProvider()

    //region updateWatchLaterLabelEvent

    fun getUpdateWatchLaterLabelEvent(): Flow<Boolean> {
        return updateWatchLaterLabel.observe()
    }

    //endregion

    //region updateSubscriptionLabelEvent

    fun getUpdateSubscriptionLabelEvent(): Flow<Boolean> {
        return updateSubscriptionLabel.observe()
    }

    //endregion

    //region moveFocusEvent

    fun getMoveFocusEvent(): Flow<PlayerButtons> {
        return moveFocusEvent.observe()
    }

    //endregion

    //region showMoreMenuEvent

    fun getShowMoreMenuFlow(): Flow<MoreMenuState> {
        return showMoreMenuEvent.observe()
    }

    //endregion

    //region showSubtitleEvent

    fun getShowSubtitleFlow(): Flow<SubtitleState> {
        return showSubtitleEvent.observe()
    }

    //endregion

    //region toggleAdvertDisableButton

    fun getToggleAdvertDisableButton(): Flow<Boolean> {
        return toggleAdvertDisableButton.observe()
    }

    //endregion

    //region setAllowScreenSleepFlow

    fun getSetAllowScreenSleepFlow(): Flow<Boolean> {
        return setAllowScreenSleepFlow.observe()
    }

    //endregion

    //region AdvertDisableInfo

    // Кнопка управляется приходящими данными. И если данные есть, то кнопка есть.

    private var lastPlayOptionsResponse: RtOptionsResponse? = null
    private var lastAdvertDisableInfo: AdvertDisable? = null

    /**
     * Uses the cached info when present. Otherwise it loads the info in a coroutine and shows the
     * button and logs the show event only if the load returns data. Example: the first call for a
     * video loads and caches the info; a second call reuses the cache without a request.
     */
    fun showAdvertDisableButton() {
        if (lastAdvertDisableInfo == null) {
            viewModelScope.launch {
                loadAdvertDisableData()?.let {
                    lastAdvertDisableInfo = it
                    toggleAdvertDisableButton.send(true)
                    playerAnalyticsHelper.sendPlayerAdvertDisableShowAnalyticsEvent()
                }
            }
        } else {
            toggleAdvertDisableButton.send(true)
            playerAnalyticsHelper.sendPlayerAdvertDisableShowAnalyticsEvent()
        }
    }

    fun hideAdvertDisableButton() {
        // A hide is always sent: the info is cleared when a video stops, and the next video may have
        // none, while the button shown for the previous video is still visible.
        toggleAdvertDisableButton.send(false)
    }

    //endregion

    //region ContinueScreen

    fun showContinueScreen() {
        // Channel and video ids come from lastOpenedVideo, not from currentVideoProvider, so they
        // describe the video last passed to onNewVideoOpened.
        playerEventTracker.onContinueScreenShown(
            channelId = lastOpenedVideo?.authorId?.toString(),
            videoId = lastOpenedVideo?.videoHash,
            contentType = lastVideoContentType,
        )
        playerAnalyticsHelper.sendContinueScreenShownEvent(lastOpenedVideo?.videoHash)
    }

    fun onContinueWatchingClick() {
        // Uses the same id source as showContinueScreen and reports to both the event tracker and
        // the analytics helper.
        playerEventTracker.onContinueScreenContinueWatchingClick(
            channelId = lastOpenedVideo?.authorId?.toString(),
            videoId = lastOpenedVideo?.videoHash,
            contentType = lastVideoContentType,
        )
        playerAnalyticsHelper.sendContinueWatchingClickEvent(lastOpenedVideo?.videoHash)
    }

    fun onRestartWatchingClick() {
        // Same reporting pattern as the continue click: tracker first, then the analytics helper,
        // both keyed by the last opened video.
        playerEventTracker.onContinueScreenRestartWatchingClick(
            channelId = lastOpenedVideo?.authorId?.toString(),
            videoId = lastOpenedVideo?.videoHash,
            contentType = lastVideoContentType,
        )
        playerAnalyticsHelper.sendRestartWatchingClickEvent(lastOpenedVideo?.videoHash)
    }

    /**
     * Recomputed on each read from the last opened video's origin type, stream type, audio flag
     * and live flag. All four are passed as nullable values and are null when no video has been
     * opened yet.
     */
    private val lastVideoContentType
        get() = ContentType.resolve(
            originType = lastOpenedVideo?.originType,
            streamType = lastOpenedVideo?.streamType,
            isAudio = lastOpenedVideo?.isAudio,
            isLiveStream = lastOpenedVideo?.isLive,
        ).getParamValue()

    //endregion

    //region Получение данных для кнопки "отключить рекламу" с бэка

    private suspend fun loadAdvertDisableData(): AdvertDisable? {
        // Returns null unless the cached options contain an advert entry named smart_tv_instream.
        // A null response or null advert list gives null, any() on an empty list gives false, and
        // takeIf turns false into null. The use case is skipped when the current video or its
        // author id is missing. Example: two advert entries, one named smart_tv_instream, with a
        // known video and author lead to the request.
        return lastPlayOptionsResponse
            ?.advert
            ?.any { it.name == "smart_tv_instream" }
            ?.takeIf { it }
            ?.let {
                advertDisableInfoUseCase.getAdvertDisableInfo(
                    videoHash = currentVideoProvider()?.videoHash ?: return@let null,
                    uid = currentVideoProvider()?.authorId?.toString() ?: return@let null
                )
            }
    }

    //endregion

    fun onMoreMenuClicked() {
        // Logs first, then sends the menu state with subscription and watch-later flags read
        // synchronously from the managers' current values.
        playerAnalyticsHelper.sendAnalyticsMoreButtonEvent(AnalyticsActions.CLICK, "success")
        showMoreMenuEvent.send(
            MoreMenuState(
                isSubscribedOnCurrentVideoChannel(),
                isCurrentVideoInFuturePlaylist()
            )
        )
    }

    fun onSubscribeChannelClicked() {
        // Signed in: toggles directly and updates the label from the callbacks. Signed out: opens
        // authorization and, on success, subscribes only if the new account is not already
        // subscribed, because a toggle would otherwise unsubscribe.
        if (authorizationManager.isLoggedIn()) {
            subscriptionManager.toggleSubscription(
                subscribeUrl,
                onSubscribed = { updateSubscriptionLabel.send(true) },
                onUnSubscribed = { updateSubscriptionLabel.send(false) },
            )
            playerAnalyticsHelper.sendAnalyticsMoreButtonEvent(
                AnalyticsActions.SUBSCRIBE,
                "success"
            )
        } else {
            viewModelScope.launch {
                val result = router.toAuthorization(
                    sourceTitle = resourcesProvider.getString(R.string.channel_subscription_auth_alert),
                    sourceAnalyticsName = "podpisatsya_cherez_pleer"
                )
                val isSuccessAuth = result.isAuthorized
                if (isSuccessAuth) {
                    // Focus returns to the timeline whether or not the login succeeded.
                    moveFocusEvent.send(PlayerButtons.TIMELINE)
                    // Waits for the subscription list to stop fetching after login, so
                    // getSubscriptionStatus reflects the new account before the toggle decision.
                    viewModelScope.launch(Dispatchers.Main) {
                        subscriptionManager
                            .isSubscriptionsFetching
                            .first {
                                !it
                            }
                        if (!subscriptionManager.getSubscriptionStatus(subscribeUrl).isSubscribe) {
                            subscriptionManager.toggleSubscription(
                                subscribeUrl,
                                onSubscribed = {
                                    popupNotificationManager.showAlertNotification(
                                        resourcesProvider.getString(R.string.channel_subscription_success_message)
                                    )
                                },
                            )
                        }
                    }
                } else {
                    moveFocusEvent.send(PlayerButtons.TIMELINE)
                }
                // Logged after the authorization screen returns, with the same value whatever the
                // result.
                playerAnalyticsHelper.sendAnalyticsMoreButtonEvent(
                    AnalyticsActions.SUBSCRIBE,
                    "authorization_required"
                )
            }
        }
    }

    fun onWatchLaterClicked() {
        // Same pattern as subscribing: a direct toggle when signed in. Otherwise it authorizes,
        // then adds to favourites only if the video is absent, so the toggle cannot remove it.
        if (authorizationManager.isLoggedIn()) {
            favouritesManager.toggleFavourite(
                videoId,
                onSuccess = { isFavourite: Boolean ->
                    updateWatchLaterLabel.send(isFavourite)
                },
            )
            playerAnalyticsHelper.sendAnalyticsMoreButtonEvent(
                AnalyticsActions.WATCH_LATER,
                "success"
            )
        } else {
            viewModelScope.launch {
                val result = router.toAuthorization(
                    sourceTitle = resourcesProvider.getString(R.string.player_watch_later_auth_alert),
                    sourceAnalyticsName = "smotret_pozzhe_cherez_pleer"
                )
                val isSuccessAuth = result.isAuthorized
                if (isSuccessAuth) {
                    moveFocusEvent.send(PlayerButtons.TIMELINE)
                    viewModelScope.launch(Dispatchers.Main) {
                        // Waits until no favourite operation for this video is in progress before
                        // checking isVideoFavourite. The processing flow is bound to
                        // viewModelScope.
                        favouritesManager
                            .getVideoFavouriteIsNowProcessing(videoId, viewModelScope)
                            .first { !it }
                        if (!favouritesManager.isVideoFavourite(videoId)) {
                            favouritesManager.toggleFavourite(
                                videoId,
                                onSuccess = {
                                    if (it) {
                                        // The success popup appears only when the toggle reports
                                        // the video as now favourite.
                                        popupNotificationManager.showAlertNotification(
                                            resourcesProvider.getString(
                                                R.string.player_watch_later_success_message
                                            )
                                        )
                                    }
                                },
                            )
                        }
                    }
                } else {
                    moveFocusEvent.send(PlayerButtons.TIMELINE)
                }
                playerAnalyticsHelper.sendAnalyticsMoreButtonEvent(
                    AnalyticsActions.WATCH_LATER,
                    "authorization_required"
                )
            }
        }
    }

    fun onComplainButtonClicked() {
        // Without a current video nothing happens, not even the analytics event.
        val video = currentVideoProvider()
            ?: return
        playerAnalyticsHelper.sendClickComplainOnMoreMenu()
        router.toPersonTypeMenu(
            contentType = if (video.isLive) {
                ru.renritec.feedbackform.tv.domain.ContentType.BROADCAST
            } else {
                ru.renritec.feedbackform.tv.domain.ContentType.VIDEO
            },
            contentId = videoId
        )
    }

    fun onPlayerHiddenChanged(isHidden: Boolean) {
        // Calls onPlayButtonClick when the player is hidden while not paused, or whenever it is
        // shown. Example: hiding during playback makes one call, showing makes one call, and
        // hiding while paused makes none.
        if (isHidden && !playerController.isPaused() || !isHidden) {
            playerController.onPlayButtonClick()
        }

        if (!isHidden) {
            // Every reveal of the player counts as a screen show, with live defaulting to false
            // when there is no video.
            val currentVideo = currentVideoProvider()
            playerEventTracker.onScreenShown(
                videoId = currentVideo?.videoHash.orEmpty(),
                isLive = currentVideo?.isLive ?: false,
            )
        }
    }

    fun onNewVideoOpened(video: RtVideo) {
        // Stored for the continue-screen analytics. Reactions are initialised separately in
        // onNewVideoStartedPlaying.
        lastOpenedVideo = video
        playerEventTracker.onScreenShown(
            videoId = video.videoHash,
            isLive = video.isLive,
        )
    }

    fun onNewVideoStartedPlaying() {
        // Loads reactions for whatever video the provider returns now, so it must be called once
        // the new video is current.
        reactionsStore.dispatch(VideoReactionsStoreAction.Init(videoId))
    }

    fun onPositiveReactionClicked() {
        // Analytics runs before updateReaction so it compares the click against the reaction held
        // before the update is dispatched.
        sendReactionClickAnalyticsEvent(
            action = AnalyticsActions.LIKE,
            newReaction = UserReactionToVideo.POSITIVE
        )
        updateReaction(reaction = UserReactionToVideo.POSITIVE)
    }

    fun onNegativeReactionClicked() {
        sendReactionClickAnalyticsEvent(
            action = AnalyticsActions.DISLIKE,
            newReaction = UserReactionToVideo.NEGATIVE
        )
        updateReaction(reaction = UserReactionToVideo.NEGATIVE)
    }

    /**
     * Starts with only the subtitles-off entry. Until it is replaced, onSubtitleButtonClick finds
     * no real subtitles and opens the selector.
     */
    var subtitleInfo = RtSubsInfo(
        availableSubs = listOf(RtVideoSub.subtitlesOff),
        selectedLanguage = RtVideoSub.subtitlesOff.langTitle
    )

    /**
     * Branches on the number of real subtitles, excluding the off entry. With exactly one that is
     * on, it turns subtitles off. With exactly one that is off, it turns that track on. With zero
     * or several, it opens the selector. Example: available [off, en] with en selected sends a
     * state with off selected. Only events are sent; subtitleInfo itself is not changed here.
     */
    fun onSubtitleButtonClick() {
        val realSubs = subtitleInfo.availableSubs.filter { it != RtVideoSub.subtitlesOff }
        val isSubtitlesOff = subtitleInfo.selectedLanguage == RtVideoSub.subtitlesOff.langTitle
        if (realSubs.size == 1 && !isSubtitlesOff) {
            showSubtitleEvent.send(
                SubtitleState(
                    subtitleInfo.copy(
                        selectedLanguage = RtVideoSub.subtitlesOff.langTitle,
                        availableSubs = subtitleInfo.availableSubs
                    ),
                )
            )
            popupNotificationManager.dismissNotification()
        } else if (realSubs.size == 1 && isSubtitlesOff) {
            val sub = realSubs.first()
            showSubtitleEvent.send(
                SubtitleState(
                    subtitleInfo.copy(
                        selectedLanguage = realSubs.first().langTitle,
                        availableSubs = subtitleInfo.availableSubs
                    ),
                )
            )
            if (sub.isAutogenerated) {
                popupNotificationManager.showAlertNotification(
                    resourcesProvider.getString(R.string.subtitle_autogenerated_warning),
                    gravity = Gravity.TOP or Gravity.END,
                )
            }
        } else {
            // Covers both zero and several real subtitles, leaving the choice to the selector.
            showSubtitleEvent.send(
                SubtitleState(
                    subsInfo = subtitleInfo,
                    shouldOpenSubtitleSelector = true,
                )
            )
        }
    }

    fun onSubtitleSelected(subsInfo: RtSubsInfo) {
        // Forwards a selection unchanged, without the selector flag.
        showSubtitleEvent.send(SubtitleState(subsInfo))
    }

    fun onSubtitleFileError() {
        popupNotificationManager.showNotification(
            resourcesProvider.getString(R.string.subtitle_file_error_warning)
        )
    }

    fun onAdvertDisableButtonClick() {
        // Navigates only when advert-disable info was loaded, but the click is logged either way.
        lastAdvertDisableInfo?.let {
            router.toAdvertDisable(
                qrUrl = it.url,
                title = it.title,
                description = it.description,
                buttonText = it.buttonText
            )
        }
        playerAnalyticsHelper.sendPlayerAdvertDisableClickAnalyticsEvent()
    }

    private fun sendReactionClickAnalyticsEvent(
        action: AnalyticsActions,
        newReaction: UserReactionToVideo,
    ) {
        // The value is authorization_required when signed out, off when the click repeats the
        // current reaction, and on otherwise. Example: current POSITIVE with LIKE clicked gives
        // off.
        val userReactionToVideo = reactionsState.value.userReactionToVideo
        val analyticsValue: String = when {
            !authorizationManager.isLoggedIn() -> "authorization_required"
            userReactionToVideo == newReaction -> "off"
            else -> "on"
        }
        playerAnalyticsHelper.sendReactionClickAnalyticsEvent(action, analyticsValue)
    }

    private fun updateReaction(reaction: UserReactionToVideo) {
        // Signed in: ignored while the store is loading, otherwise dispatched at once. Signed out:
        // authorizes; on success it waits for the reload started by the user change, then
        // dispatches and restores focus; on failure it only restores focus.
        if (authorizationManager.isLoggedIn()) {
            if (reactionsState.value.loading) return
            reactionsStore.dispatch(VideoReactionsStoreAction.UpdateUserReaction(reaction, videoId))
        } else {
            viewModelScope.launch {
                val result = router.toAuthorization(
                    sourceTitle = resourcesProvider.getString(R.string.player_reactions_auth_alert),
                    sourceAnalyticsName = "emodji"
                )
                if (result.isAuthorized) {
                    viewModelScope.launch {
                        // Ждём окончания загрузки реакций после смены пользователя
                        reactionsState.first { !it.loading }
                        reactionsStore.dispatch(VideoReactionsStoreAction.UpdateUserReaction(reaction, videoId))
                        setFocusToReactionButton(reaction)
                    }
                } else {
                    setFocusToReactionButton(reaction)
                }
            }
        }
    }

    private fun setFocusToReactionButton(reaction: UserReactionToVideo) {
        // Returns focus to the reaction button that was clicked, since the authorization screen
        // moved it away.
        moveFocusEvent.send(
            if (reaction == UserReactionToVideo.POSITIVE) {
                PlayerButtons.POSITIVE_REACTION
            } else {
                PlayerButtons.NEGATIVE_REACTION
            }
        )
    }

    private fun isSubscribedOnCurrentVideoChannel(): Boolean {
        // Compares by URL against the current value of the subscriptions list, without waiting for
        // any fetch.
        return subscriptionManager
            .getSubscriptions()
            .value
            .any { it.subscriptionUrl == subscribeUrl }
    }

    private fun isCurrentVideoInFuturePlaylist(): Boolean {
        return favouritesManager.isVideoFavourite(videoId)
    }

    /**
     * Passes its arguments straight through and ignores modelClass, so it must only be used to
     * request PlayerViewModel.
     */
    class Factory(
        private val currentVideoProvider: () -> RtVideo?,
        private val currentSubscribeUrlProvider: () -> String,
        private val playerAnalyticsHelper: PlayerAnalyticsHelper,
        private val playerController: RenritecPlayerController,
    ) : ViewModelProvider.NewInstanceFactory() {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return PlayerViewModel(
                currentVideoProvider = currentVideoProvider,
                currentSubscribeUrlProvider = currentSubscribeUrlProvider,
                playerAnalyticsHelper = playerAnalyticsHelper,
                playerController = playerController,
            ) as T
        }

    }
}
