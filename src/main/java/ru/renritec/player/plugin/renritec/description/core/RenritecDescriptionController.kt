/*
 * Coordinates loading of the description for the player plugin. A load request cancels and awaits
 * the previous one, clears every feature, fetches PlayInfo, turns it into
 * RenritecDescriptionParameters for each feature's initialize, and then publishes a
 * DescriptionState. The current video id, playlist id, pepper and PlayInfo act as a cache key, so
 * a repeated request for an unchanged streamed video skips the fetch. All this work runs in one
 * Main-dispatched scope whose coroutines share that state, and release ends by cancelling that
 * scope. Private helpers turn lists of screens, panel buttons and widgets into flows of their
 * visible items, and hide competing expanded screens.
 */
package ru.renritec.player.plugin.renritec.description.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import ru.renritec.common.navigation.routers.AuthorRouter
import ru.renritec.common.navigation.routers.MoreMenuRouter
import ru.renritec.common.navigation.routers.PlayerRouter
import ru.renritec.multiplatform.core.utils.coroutines.forEachAsync
import ru.renritec.multiplatform.shared.managers.favourites.FavouritesManager
import ru.renritec.player.playinfoprovider.PlayInfo
import ru.renritec.player.playinfoprovider.RenritecPlayInfoProvider
import ru.renritec.player.plugin.renritec.description.core.component.DescriptionPluginFeature
import ru.renritec.player.plugin.renritec.description.core.component.DescriptionPluginFeatureExpandedScreen
import ru.renritec.player.plugin.renritec.description.core.component.DescriptionPluginFeaturePlayerPanelButton
import ru.renritec.player.plugin.renritec.description.core.component.DescriptionPluginFeatureWidget
import ru.renritec.player.plugin.renritec.description.core.component.DescriptionPluginFeatureWidgetsGroup
import ru.renritec.player.plugin.renritec.description.feature.fullscreen.collapsedmenu.DescriptionFeatureFullscreenCollapsedMenu
import ru.renritec.player.plugin.renritec.description.feature.widget.recommendation.DescriptionFeatureRecommendationsWidgets
import ru.renritec.player.plugin.renritec.description.feature.widget.recommendation.data.RecommendationsRepository
import ru.renritec.player.plugin.renritec.description.feature.widget.recommendation.utils.RecommendationsFeatureTracker
import ru.renritec.player.plugin.renritec.playerevents.RenritecPlayerEventsHolder

/**
 * Loads the video description and hands it to each feature: the recommendations under the video
 * and the fullscreen collapsed menu that lists them.
 */
class RenritecDescriptionController(
    recommendationsRepository: RecommendationsRepository,
    authorRouter: AuthorRouter,
    playerRouter: PlayerRouter,
    moreMenuRouter: MoreMenuRouter,
    favouritesManager: FavouritesManager,
    playerEventsHolder: RenritecPlayerEventsHolder,
    recommendationsTracker: RecommendationsFeatureTracker,
) {

    /**
     * Скоуп контроллера
     */
    private val controllerScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * One recommendations instance is both the first entry of features and the only menu item of
     * the collapsed menu. Clearing and initializing reach it directly through features, and the
     * menu lists that same instance.
     */
    private val recommendations = DescriptionFeatureRecommendationsWidgets(
        featureId = "FeatureRecommendationsWidgets",
        repository = recommendationsRepository,
        authorRouter = authorRouter,
        playerRouter = playerRouter,
        moreMenuRouter = moreMenuRouter,
        favouritesManager = favouritesManager,
        playerEventsHolder = playerEventsHolder,
        recommendationsTracker = recommendationsTracker,
        mutableTimerActionsEvent = MutableSharedFlow(),
    )

    /**
     * Order matters for the loops below: forEachAsync visits recommendations first and the
     * collapsed menu second. The menu gets controllerScope, so its coroutines stop when release
     * cancels the scope.
     */
    val features: List<DescriptionPluginFeature> = listOf(
        recommendations,
        DescriptionFeatureFullscreenCollapsedMenu(
            featureId = "FeatureFullscreenCollapsedMenu",
            menuItems = MutableStateFlow(persistentListOf(recommendations)),
            coroutineScope = controllerScope,
        ),
    )

    /**
     * Текущее состояние описания к видео
     */
    private val descriptionState: MutableStateFlow<DescriptionState> = MutableStateFlow(DescriptionState.Empty)

    /**
     * Id текущего видео
     */
    private var currentVideoId:String? = null

    /**
     * Id текущего плейлиста
     */
    private var currentPlaylistId: String? = null

    /**
     * Пеппер текущего видео
     */
    private var currentVideoPepper: String? = null

    /**
     * PlayInfo текущего видео
     */
    private var currentPlayInfo: PlayInfo.Success? = null

    /**
     * Текущая загрузка описания
     */
    private var loadJob: Job? = null

    /**
     * Empty is the starting state and the state after clear or release. Failed covers a null id or
     * pepper, or a load failure that is not a refusal. AccessDenied covers a refused video. The
     * remaining values come from returnDescriptionState on the filtered info.
     */
    enum class DescriptionState {
        Empty,
        Failed,
        Loading,
        Available,
        Unavailable,
        AccessDenied
    }

    /**
     * Очистка данных плагина
     */
    fun clear() {
        // Everything happens inside the launched coroutine, so the fields are reset after clear
        // returns, not during the call. The state turns Empty only after every feature has been
        // cleared.
        controllerScope.launch {
            currentVideoId = null
            currentPlaylistId = null
            currentVideoPepper = null
            currentPlayInfo = null
            features.forEachAsync { feature ->
                feature.clear()
            }
            descriptionState.update { DescriptionState.Empty }
        }
    }

    /**
     * Очистка данных и отменяем скоуп
     */
    fun release() {
        // Unlike clear, each feature gets release, and the scope is cancelled as the last step, so
        // this body runs to completion first. After that, calls that launch on controllerScope,
        // such as loadDescription, no longer run their bodies.
        controllerScope.launch {
            currentVideoId = null
            currentVideoPepper = null
            currentPlayInfo = null
            features.forEachAsync { feature ->
                feature.release()
            }
            descriptionState.update { DescriptionState.Empty }
            controllerScope.cancel()
        }
    }

    fun loadDescription(
        videoId: String?,
        playlistId: String?,
        pepper: String?,
        isDownloadedVideo: Boolean,
    ) {
        // Features are cleared before loading, so no feature keeps data from the previous video
        // while the new one loads. A previous load is cancelled and awaited first.
        val previousJob = loadJob
        // The old job is read into previousJob before loadJob is overwritten; otherwise the new
        // coroutine would wait on itself. Because the state is written only at the end, a load
        // that is cancelled part-way publishes nothing.
        loadJob = controllerScope.launch {
            previousJob?.cancelAndJoin()
            features.forEachAsync { feature ->
                feature.clear()
            }
            val state = loadDescriptionAndGetResult(
                videoId,
                playlistId,
                pepper,
                isDownloadedVideo
            )
            descriptionState.update { state }
        }
    }

    /**
     * Both null checks come before the cache check, so a missing id or pepper yields Failed
     * without touching the stored key. Example: the same id, playlist and pepper as last time, not
     * a downloaded video, with PlayInfo stored and the state Available, returns Available with no
     * fetch and no feature initialization. A downloaded video always takes the fetch path.
     */
    suspend fun loadDescriptionAndGetResult(
        videoId: String?,
        playlistId: String?,
        pepper: String?,
        isDownloadedVideo: Boolean,
    ): DescriptionState {
        return when {
            videoId == null -> DescriptionState.Failed
            pepper == null -> DescriptionState.Failed
            !isDownloadedVideo &&
                    videoId == currentVideoId &&
                    playlistId == currentPlaylistId &&
                    pepper == currentVideoPepper &&
                    currentPlayInfo != null &&
                    DescriptionState.Available == descriptionState.value -> {
                // ничего не делаем, видео не поменялось
                DescriptionState.Available
            }

            else -> {
                // видео поменялось
                currentVideoId = videoId
                // The new key is stored before the fetch, and currentPlayInfo is reset to null, so
                // the cache check cannot match again until this fetch succeeds.
                currentPlaylistId = playlistId
                currentVideoPepper = pepper
                currentPlayInfo = null

                val playInfoResult = RenritecPlayInfoProvider.getPlayInfoResult(
                    videoId = videoId,
                    playlistId = playlistId,
                    pepper = pepper,
                    parseMediaData = false,
                )

                when (playInfoResult) {
                    is PlayInfo.Success -> {
                        // видео получилось загрузить
                        currentPlayInfo = playInfoResult

                        // The provider's additional data is decoded into the full response so that
                        // the videoInfo fields can be read.
                        val data = playInfoResult
                            .additionalData
                            .decode<ru.renritec.player.playinfoprovider.renritec.models.playinfo.response.PlayInfoResponse.Success>()

                        // The privacy and subscription flags are fixed to false here. video_url is
                        // filled only for shorts: with isShort true it holds onlinePage, otherwise
                        // it is null.
                        val info = PlayInfoFiltered(
                            is_private = false,
                            require_subscription = false,
                            privacy_buttons = false,
                            share_url = data.videoInfo.onlinePage,
                            embed_url = data.videoInfo.embedUrl,
                            description = data.videoInfo.description.orEmpty(),
                            video_url = data.videoInfo.onlinePage.takeIf { data.videoInfo.isShort },
                            short_link = data.videoInfo.shortLink,
                            hashtags = data.videoInfo.extendedFields?.hashtags,
                            published_at = data.videoInfo.createdTs,
                        )

                        // videoUrl and shareUrl both come from share_url, which is onlinePage.
                        // shortShareUrl comes from video_url, so it is non-null only for shorts.
                        // Hashtags become empty when extendedFields or its hashtags is null.
                        val params = RenritecDescriptionParameters(
                            videoId = videoId,
                            playlistId = playlistId,
                            pepper = pepper,
                            playInfo = playInfoResult,
                            isDownloadedVideo = isDownloadedVideo,
                            description = info.description.orEmpty(),
                            videoUrl = info.share_url,
                            shareUrl = info.share_url,
                            shortShareUrl = info.video_url,
                            embedUrl = info.embed_url,
                            publishedDate = info.published_at,
                            hashtags = info.hashtags.orEmpty()
                        )

                        // инициализируем фичи плагина
                        features.forEachAsync { feature ->
                            feature.initialize(params)
                        }

                        // The returned state is derived from the filtered info only after every
                        // feature has finished initialize.
                        info.returnDescriptionState()
                    }

                    is PlayInfo.Failed -> {
                        // не получилось загрузить видео
                        currentVideoId = null
                        // The key is wiped on failure, so a retry with the same video goes through
                        // the fetch again instead of reading the cache.
                        currentPlaylistId = null
                        currentVideoPepper = null
                        currentPlayInfo = null

                        // сообщаем фичам об ошибке загрузки PlayInfo
                        features.forEachAsync { feature ->
                            feature.onPlayInfoLoadFailed(
                                videoId,
                                pepper,
                                isDownloadedVideo,
                                playInfoResult,
                            )
                        }

                        // Features have already been told of the failure by this point, so the
                        // state is published only after they have handled it.
                        playInfoFailedToState(playInfoResult)
                    }
                }
            }
        }
    }

    /**
     * A refused video reads as access denied; any other failure as a failed load.
     */
    private fun playInfoFailedToState(playInfo: PlayInfo.Failed): DescriptionState =
        if (playInfo.isAccessDenied) DescriptionState.AccessDenied else DescriptionState.Failed

    /**
     * Скрывает все открытые экраны, кроме [screen]
     */
    private fun hideOtherShowingScreens(
        expandedScreens: Sequence<DescriptionPluginFeatureExpandedScreen>,
        screen: DescriptionPluginFeatureExpandedScreen,
    ) {
        // Each other screen that is showing in either mode gets both hide and
        // hideInFullscreenMode, whichever mode it was showing in. The given screen is skipped even
        // when it is showing.
        expandedScreens
            .filter {
                it != screen && (it.isNormalScreenShowing.value || it.isFullscreenScreenShowing.value)
            }
            .forEach {
                it.hide()
                it.hideInFullscreenMode()
            }
    }

    /**
     * Список экранов, у которых виден свёрнутый виджет; пересчитывается при изменении видимости
     */
    private fun List<DescriptionPluginFeatureExpandedScreen>.createImmutableCollapsedWidgets(): Flow<ImmutableList<DescriptionPluginFeatureExpandedScreen>> =
        combine(map { screen -> screen.isCollapsedWidgetVisible }) { }
            .map {
                // combine with an empty transform only signals that some visibility flag changed.
                // The list is then rebuilt from each screen's current value, keeping the screens'
                // original order.
                filter { screen -> screen.isCollapsedWidgetVisible.value }.toImmutableList()
            }

    /**
     * Список видимых кнопок панели плеера; пересчитывается при изменении видимости
     */
    private fun List<DescriptionPluginFeaturePlayerPanelButton>.createImmutableOnlyVisiblePanelButtons(): Flow<ImmutableList<DescriptionPluginFeaturePlayerPanelButton>> =
        combine(map { button -> button.isPanelButtonVisible }) { }
            .map {
                // The same signal-then-reread pattern as for collapsed widgets applies to panel
                // buttons.
                filter { button -> button.isPanelButtonVisible.value }.toImmutableList()
            }

    /**
     * Плоский список виджетов, в который добавлены и виджеты из групп
     */
    private fun List<DescriptionPluginFeatureWidget>.createImmutableOnlyVisibleWidgets(): Flow<ImmutableList<DescriptionPluginFeatureWidget>> =
        combine(filterIsInstance<DescriptionPluginFeatureWidgetsGroup>().map { group -> group.widgets }) { }
            .map {
                // Only group contents are observed, so a change in a group's widgets triggers a
                // rebuild. Each group stays in place and its children follow it. Example: A, G
                // holding B and C, then D becomes A, G, B, C, D.
                val result = ArrayList<DescriptionPluginFeatureWidget>()
                for (widget in this) {
                    result.add(widget)
                    if (widget is DescriptionPluginFeatureWidgetsGroup) {
                        result.addAll(widget.widgets.value)
                    }
                }
                result.toImmutableList()
            }
}
