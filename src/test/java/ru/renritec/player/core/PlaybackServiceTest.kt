/*
 * Runs the player library's media3 session service and the app's player plugins under Robolectric,
 * against the run's backend. connect registers a PlaybackService subclass with the shadow package
 * manager, creates and binds it, and returns a connected MediaController. Many tests wrap that
 * controller in a CorePlayer and attach plugins before setting an item. await polls a condition
 * while settling the app; background runs suspend work on the IO dispatcher and waits for it the
 * same way. Every service built by connect is kept in services and destroyed after each test,
 * before the run is stopped.
 */
package ru.renritec.player.core

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.scheduler.Requirements
import androidx.media3.session.MediaController
import androidx.media3.session.MediaSessionService
import androidx.media3.session.SessionCommand
import androidx.media3.session.SessionToken
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.BeforeClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.mp.KoinPlatform
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ServiceController
import org.robolectric.Shadows.shadowOf
import ru.renritec.app.AppRun
import ru.renritec.app.AppTest
import ru.renritec.app.di.DaggerAppComponent
import ru.renritec.app.settle
import ru.renritec.app.ui.fragment.player.addClipDecoders
import ru.renritec.common.navigation.args.AuthorScreenArgs
import ru.renritec.common.navigation.args.MoreMenuScreenArgs
import ru.renritec.common.navigation.args.PlayerScreenArgs
import ru.renritec.common.navigation.args.SourceFrom
import ru.renritec.common.navigation.routers.AuthorRouter
import ru.renritec.common.navigation.routers.CustomScreenRouter
import ru.renritec.common.navigation.routers.MoreMenuRouter
import ru.renritec.common.navigation.routers.PlayerRouter
import ru.renritec.multiplatform.core.utils.coroutines.events.SharedEventSender
import ru.renritec.multiplatform.core.utils.coroutines.timer.api.CoroutineTimer
import ru.renritec.multiplatform.shared.video.nextvideo.domain.GetNextVideoUseCase
import ru.renritec.multiplatform.shared.video.nextvideo.models.NextVideo
import ru.renritec.player.cast.player.CastSupportPlayerBuilder
import ru.renritec.player.core.player.CorePlayer
import ru.renritec.player.core.plugin.PlayerClientPlugin
import ru.renritec.player.core.plugin.PlayerPluginsManager
import ru.renritec.player.core.plugin.content.toMediaItemWithPluginConfiguration
import ru.renritec.player.core.session.PlayingSessionManager
import ru.renritec.player.downloadmanager.RenritecVideoDownloadManager
import ru.renritec.player.downloadmanager.data.VideoMetadataRepositoryImpl
import ru.renritec.player.downloadmanager.data.model.DownloadedVideoMetadata
import ru.renritec.player.downloadmanager.data.source.VideoMetadataDataSource
import ru.renritec.player.downloadmanager.domain.DeleteAllVideosForAllUsersByAuthorIdUseCase
import ru.renritec.player.downloadmanager.domain.DeleteExpiredDownloadContentsUseCase
import ru.renritec.player.downloadmanager.domain.DeleteImageUseCase
import ru.renritec.player.downloadmanager.domain.DeleteMetadataUseCase
import ru.renritec.player.downloadmanager.domain.DeleteVideoUseCase
import ru.renritec.player.downloadmanager.domain.GetDataPersistenceTimeUseCase
import ru.renritec.player.downloadmanager.domain.GetExpiredDownloadContentsUseCase
import ru.renritec.player.downloadmanager.utils.PendingVideoDeleteManager
import ru.renritec.player.offline.PlayerDownloadService
import ru.renritec.player.offline.core.PlayerDownloadContent
import ru.renritec.player.offline.core.PlayerDownloadManager
import ru.renritec.player.offline.core.DownloadServiceConfig
import ru.renritec.player.playoptionsprovider.PlayOptions
import ru.renritec.player.plugin.renritec.backgroundplayback.RenritecBackgroundPlaybackPluginForClient
import ru.renritec.player.plugin.renritec.description.core.RenritecDescriptionController
import ru.renritec.player.plugin.renritec.description.core.RenritecDescriptionPluginForClient
import ru.renritec.player.plugin.renritec.description.core.component.DescriptionPluginFeatureWidget
import ru.renritec.player.plugin.renritec.description.core.component.DescriptionPluginFeatureWidgetsGroup
import ru.renritec.player.plugin.renritec.description.feature.widget.recommendation.data.RecommendationsRepository
import ru.renritec.player.plugin.renritec.description.feature.widget.recommendation.nested.DescriptionFeatureRecommendation
import ru.renritec.player.plugin.renritec.description.feature.widget.recommendation.utils.MultipleRecommendationsFeatureTracker
import ru.renritec.player.plugin.renritec.backgroundplayback.domain.BackgroundPlaybackInfoInteractor
import ru.renritec.player.plugin.renritec.backgroundplayback.presentation.RenritecBackgroundPlaybackManager
import ru.renritec.player.plugin.renritec.backgroundplayback.presentation.analytics.BackgroundPlaybackTracker
import ru.renritec.player.plugin.renritec.backgroundplayback.ui.activation.BackgroundPlaybackActivationInfoViewModel
import ru.renritec.player.plugin.renritec.monitoring.vigo.internal.RenritecMonitoringVigoPluginForClient
import ru.renritec.player.plugin.renritec.endscreen.client.VideoEndScreenClientPlugin
import ru.renritec.player.plugin.renritec.playerevents.RenritecPlayerEventsHolder
import ru.renritec.player.plugin.renritec.shorts.player.RenritecShortsContentProviderPluginForClient
import ru.renritec.player.plugin.renritec.uimode.client.RenritecUiModePluginForClient
import ru.renritec.player.plugin.renritec.playlist.player.client.RenritecPlaylistContentProviderPluginForClient
import ru.renritec.player.plugin.renritec.video.RenritecContent
import ru.renritec.player.plugin.renritec.video.RenritecContentProviderPluginForClient
import ru.renritec.player.plugin.renritec.video.RenritecContentProviderPluginForService
import ru.renritec.rutubecore.application.RtApp
import ru.renritec.player.plugin.renritec.video.domain.GetNextVideosUseCase
import vigo.sdk.config

/** The media3 player library as a host uses it: its session service, downloads and play options. */
@RunWith(RobolectricTestRunner::class)
class PlaybackServiceTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val run = AppRun()
    private val backend = run.backend
    /**
     * connect fills this list. stop destroys each service in it, and the session-command test
     * reaches its session through the last one.
     */
    private val services = mutableListOf<ServiceController<out PlaybackService>>()

    @After
    fun stop() {
        services.forEach { it.destroy() }
        run.stop()
    }

    /** A controller connected to the manifest's PlaybackService plays the server's clip. */
    @Test
    fun theSessionServicePlaysAnItem() {
        val player = connect(PlaybackService::class.java)
        player.setMediaItem(MediaItem.fromUri("${backend.baseUrl}/static/media/clip.mp4"))
        player.prepare()
        player.play()
        // Passes once the clip has ended or has played past 300 ms, whichever comes first.
        assertTrue(await { player.playbackState == Player.STATE_ENDED || player.currentPosition > 300 })
        player.release()
    }

    /** A host with the video plugin: the item names a video, the service plays its HLS stream from its play options. */
    @Test
    fun theVideoPluginPlaysFromPlayOptions() {
        val player = connect(VideoHost::class.java)
        // The item carries only the video id, with null where the session-check test passes the
        // current playing session id.
        player.setMediaItem(RenritecContent("10000000000000000000000000000001").toMediaItemWithPluginConfiguration(null))
        player.prepare()
        player.play()
        // Waits for the position to pass 1500 ms; on failure the message shows the player's error.
        assertTrue("${player.playerError}", await { player.currentPosition > 1500 })
        assertEquals("10000000000000000000000000000001", player.currentMediaItem?.mediaId)
        player.release()
    }

    /** The background plugin on a host's player: the app gone to background stops the video (noted); back, it is prepared again. */
    @Test
    fun theAppInBackgroundStopsPlayback() {
        val controller = connect(VideoHost::class.java)
        // The CorePlayer drives the connected controller, so plugin actions on it reach the
        // service's player.
        val player = CorePlayer(MultiplePlayersHolderManager(controller)).apply { videoPlayer = controller }
        player.attachPlugin(backgroundPlugin(null))
        player.setMediaItem(RenritecContent("10000000000000000000000000000001").toMediaItemWithPluginConfiguration(null))
        player.prepare()
        player.play()
        assertTrue("${player.playerError}", await { player.isPlaying })
        // The process lifecycle is cast to its registry so the test can fire lifecycle events by
        // hand.
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        // ON_START comes first so that ON_STOP is a real state change that observers are told of.
        process.handleLifecycleEvent(Lifecycle.Event.ON_START)
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        // In the background the controller must be idle, with playWhenReady off.
        assertTrue(await { controller.playbackState == Player.STATE_IDLE && !controller.playWhenReady })
        // The plugin records in shared preferences that its notice was shown.
        assertTrue(app.getSharedPreferences("background_playback", 0).getBoolean("disabled_notification_was_shown", false))
        process.handleLifecycleEvent(Lifecycle.Event.ON_START)
        // Back in the foreground, the player is prepared again and reaches READY.
        assertTrue(await { controller.playbackState == Player.STATE_READY })
        controller.release()
    }

    /** A video that a content plugin starts on a host's player plays, under a new playing session. */
    @Test
    fun aPluginStartedVideoPlays() {
        val controller = connect(VideoHost::class.java)
        val player = CorePlayer(MultiplePlayersHolderManager(controller)).apply { videoPlayer = controller }
        // The next-video source always returns null, so no next video is offered.
        val video = RenritecContentProviderPluginForClient(GetNextVideosUseCase(object : GetNextVideoUseCase {
            override suspend fun invoke(videoId: String): NextVideo? = null
        }))
        player.attachPlugin(video)
        // The plugin starts the video itself; the test sets no item on the player.
        video.startVideoInternal(RenritecContent("10000000000000000000000000000001"))
        assertTrue("${player.playerError}", await { player.isPlaying })
        controller.release()
    }

    /** The background playback dialog, shown on request and closed by the user, shows again on the next request. */
    @Test
    fun theBackgroundDialogShowsAgainOnceClosed() {
        val shown = mutableListOf<DialogFragment>()
        // Tracker calls do nothing, the events holder resolves to null, and the router records
        // each dialog it is asked to show.
        val manager = RenritecBackgroundPlaybackManager(object : BackgroundPlaybackTracker {
            override suspend fun onDialogAuthClick() {}
            override suspend fun onDialogCloseClick() {}
        }, lazy { null }, object : CustomScreenRouter { override fun toCustomScreen(fragment: DialogFragment) { shown += fragment } }, BackgroundPlaybackInfoInteractor(app))
        // This id must match the one passed to onScreenClosed below, since that id is how the
        // close reaches this manager.
        manager.managerId = "player"
        manager.showActivationInfoDialogIfNeeded(forceShow = true)
        settle(1)
        // The dialog's view model reports the close under the "player" id.
        BackgroundPlaybackActivationInfoViewModel().apply { onDialogClose() }.onScreenClosed("player")
        settle(1)
        manager.showActivationInfoDialogIfNeeded(forceShow = true)
        // One dialog per request: after the close, the second request showed a second dialog.
        assertEquals(2, shown.size)
    }

    /** The end screen plugin on a host's player: the video played to its end raises the restart screen. */
    @Test
    fun theEndScreenShowsAtTheVideoEnd() {
        val controller = connect(VideoHost::class.java)
        val player = CorePlayer(MultiplePlayersHolderManager(controller)).apply { videoPlayer = controller }
        val playlist = RenritecPlaylistContentProviderPluginForClient()
        val shorts = RenritecShortsContentProviderPluginForClient()
        val ui = RenritecUiModePluginForClient()
        // The end screen reads the UI, playlist and shorts plugins, but only playlist, shorts and
        // the end screen are attached to the player.
        val endScreen = VideoEndScreenClientPlugin().apply { uiPlugin = ui; playlistPlugin = playlist; shortsPlugin = shorts }
        listOf(playlist, shorts, endScreen).forEach(player::attachPlugin)
        player.setMediaItem(RenritecContent("10000000000000000000000000000001").toMediaItemWithPluginConfiguration(null))
        player.prepare()
        player.play()
        assertTrue("${player.playerError}", await { player.isPlaying })
        // Seeking to 500 ms before the end lets the video reach its end quickly.
        player.seekTo(controller.duration - 500)
        assertTrue(await { endScreen.state.value == VideoEndScreenClientPlugin.EndScreenState.RestartScreen })
        controller.release()
    }

    /** The Vigo plugin on a host's player: back from background, the video on it starts a Vigo session; gone to background, it ends. */
    @Test
    fun theVigoPluginStartsASessionPerVideo() {
        // One holder is shared by the background plugin and the Vigo plugin, so background events
        // reach Vigo.
        val holder = RenritecPlayerEventsHolder()
        val controller = connect(VideoHost::class.java)
        val player = CorePlayer(MultiplePlayersHolderManager(controller)).apply { videoPlayer = controller }
        val video = RenritecContentProviderPluginForClient(GetNextVideosUseCase(object : GetNextVideoUseCase {
            override suspend fun invoke(videoId: String): NextVideo? = null
        }))
        val playlist = RenritecPlaylistContentProviderPluginForClient()
        listOf(backgroundPlugin(holder), video, playlist).forEach(player::attachPlugin)
        player.attachPlugin(RenritecMonitoringVigoPluginForClient().also {
            it.playerEventsHolder = holder
            it.videoPlugin = video
            it.playlistPlugin = playlist
        })
        player.setMediaItem(RenritecContent("10000000000000000000000000000001").toMediaItemWithPluginConfiguration(null))
        player.prepare()
        player.play()
        assertTrue("${player.playerError}", await { player.isPlaying })
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        // The Vigo SDK's active session controller is read to see whether a session is open.
        val tracker = config.activeSessionController
        // Started (its player prepared again) before it stops: the events reach the plugin between the two.
        process.handleLifecycleEvent(Lifecycle.Event.ON_START)
        settle(1)
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        // Going to the background stops the player and leaves no open session.
        assertTrue(await { controller.playbackState == Player.STATE_IDLE && tracker.activeSession == null })
        process.handleLifecycleEvent(Lifecycle.Event.ON_START)
        // Back in the foreground, a new session opens for the same video id.
        assertTrue(await { tracker.activeSession?.contentId == "10000000000000000000000000000001" })
        assertEquals("dbe9", tracker.activeSession?.svcid)
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        // A second stop closes the session again.
        assertTrue(await { tracker.activeSession == null })
        controller.release()
    }

    /**
     * The description plugin on a host's player: once the service has resolved the item, its description is loaded
     * with the server's recommendations (its channel's videos first); their clicks reach the host's routers.
     */
    @Test
    fun theDescriptionPluginLoadsRecommendations() {
        val controller = connect(VideoHost::class.java)
        val player = CorePlayer(MultiplePlayersHolderManager(controller)).apply { videoPlayer = controller }
        val routes = mutableListOf<Any>()
        // Each router records what it was called with, in call order, so the click checks below
        // can compare a single list.
        val description = RenritecDescriptionController(
            RecommendationsRepository(KoinPlatform.getKoin().get(), KoinPlatform.getKoin().get()),
            object : AuthorRouter { override fun toAuthor(args: AuthorScreenArgs) { routes += "author" } },
            object : PlayerRouter { override fun toPlayer(args: PlayerScreenArgs, sourceFrom: SourceFrom) { routes += sourceFrom } },
            object : MoreMenuRouter { override fun toMoreMenu(args: MoreMenuScreenArgs) { routes += args } },
            (RtApp.component as DaggerAppComponent.AppComponentImpl).providedFavouriteManagerProvider.get(),
            RenritecPlayerEventsHolder(),
            MultipleRecommendationsFeatureTracker(emptyList(), emptyFlow(), emptyFlow(), MainScope()),
        )
        // The plugin gets its controller before the item is set on the player.
        player.attachPlugin(RenritecDescriptionPluginForClient().apply { descriptionController = description })
        player.setMediaItem(RenritecContent("10000000000000000000000000000001").toMediaItemWithPluginConfiguration(null))
        // single() throws unless there is exactly one widget group among the features.
        val group = description.features.filterIsInstance<DescriptionPluginFeatureWidgetsGroup>().single()
        fun items() = group.widgets.value.filterIsInstance<DescriptionFeatureRecommendation>()
        // Waits until the controller has a title, meaning the item was resolved, and until
        // recommendations are present; the failure message lists the feature ids.
        assertTrue(
            group.widgets.value.map { it.featureId }.toString(),
            await { controller.mediaMetadata.title != null && items().isNotEmpty() },
        )
        // Only the last two characters of the first three feature ids are compared.
        assertEquals(
            listOf("02", "03", "20"),
            items().take(3).map { it.featureId.takeLast(2) },
        )
        // The clicks come in this order: the second item's more button, then the first item's
        // author, then the first item's widget. routes must match that order.
        items()[1].onMoreButtonClick()
        items()[0].onAuthorClick(DescriptionPluginFeatureWidget.Target.Portrait)
        items()[0].onWidgetClick(fromFullscreen = false, target = DescriptionPluginFeatureWidget.Target.Portrait)
        assertEquals(
            listOf(MoreMenuScreenArgs(1, "10000000000000000000000000000001"), "author", SourceFrom.Player.Recommendation(false)),
            routes,
        )
        controller.release()
    }

    /**
     * Downloads complete (a paused one once resumed); the one added more days ago than are kept expires with its
     * metadata; the other plays offline, then is removed. Each has its own URL: the cache keys content by URL.
     */
    @Test
    fun downloadsStartExpireAndRemove() {
        // The download service needs its notification channel set before its manager is taken.
        PlayerDownloadService.initialize(app, DownloadServiceConfig().apply { notificationChannelId = "downloads" })
        // The host's network check (Robolectric's network is never validated) is left out.
        PlayerDownloadService.setRequirements(Requirements(0))
        val manager = PlayerDownloadService.getDownloadManager()
        val repository = VideoMetadataRepositoryImpl(VideoMetadataDataSource(app))
        // Added times are kept in seconds.
        val now = System.currentTimeMillis() / 1000
        // old is added 31 days, that is 2,678,400 s, before now; new is added now.
        for ((id, added) in listOf("old" to now - TimeUnit.DAYS.toSeconds(31), "new" to now)) {
            // Each download and each metadata save runs through background, so it completes before
            // the loop moves on.
            background { manager.startDownloadVideo(id, MediaItem.fromUri("${backend.baseUrl}/static/media/clip.mp4?$id")) }
            // getOrThrow turns a failed save into a thrown error.
            background { repository.saveMetadata(metadata(id, added)).getOrThrow() }
        }
        // new is paused before the downloads resume, so at first only old completes.
        manager.pauseDownload("new")
        // media3's manager starts paused; the host resumes it (ResumeAllDownloadsUseCase) or the download service does.
        manager.resumeAllDownloads(inForeground = false)
        fun ids(state: (PlayerDownloadContent.State) -> Boolean) = manager.downloadContentList.value.filter { state(it.state) }.map { it.id }.toSet()
        // Waits until old has completed while new stays paused.
        assertTrue(await { ids { it.isCompleted() } == setOf("old") && ids { it.isPaused() } == setOf("new") })
        manager.resumeDownload("new")
        assertTrue(await { ids { it.isCompleted() } == setOf("old", "new") })

        // The expired list is built from the repository's added times, the kept-days setting and
        // the manager's contents.
        val expired = GetExpiredDownloadContentsUseCase(repository, GetDataPersistenceTimeUseCase(), manager) { null }
        background { DeleteExpiredDownloadContentsUseCase(DeleteImageUseCase(), manager, repository)(expired()) }
        // Waits until the manager holds only new.
        assertTrue(await { ids { true } == setOf("new") })
        // The repository must also hold only new's metadata.
        assertEquals(listOf("new"), background { repository.getList() }.map { it.videoId })

        // With the server gone, the session service plays the download from its cache.
        backend.stop()
        val player = connect(PlaybackService::class.java)
        // The download's own request becomes the item, so its URL matches the key the content was
        // cached under.
        player.setMediaItem(manager.downloadContentList.value.single().download.request.toMediaItem())
        player.prepare()
        player.play()
        // Playing to the end shows that the whole clip came from the cache.
        assertTrue("${player.playerError}", await { player.playbackState == Player.STATE_ENDED })
        player.release()

        // Removing the last download empties the list.
        manager.removeDownload("new")
        assertTrue(await { ids { true }.isEmpty() })
    }

    /** A custom command that the session sends to a built player's controller reaches the player's plugins. */
    @Test
    fun aSessionCommandReachesThePlugins() {
        val controller = connect(VideoHost::class.java)
        // The builder gets its context and service class in its init block, before build runs.
        val builder = object : CastSupportPlayerBuilder() { init { context = app; service = VideoHost::class.java } }
        // build starts on the main scope and is waited on by polling, so settling can let it run.
        val built = MainScope().async { builder.build() }
        assertTrue(await { built.isCompleted })
        // The deferred is already complete here, so runBlocking returns its result, or throws its
        // error, without waiting.
        val player = runBlocking { built.await() }
        val received = mutableListOf<String>()
        // The plugin declares the "ping" command and records each command it handles.
        player.attachPlugin(object : PlayerClientPlugin() {
            override fun customCommandsSupported() = listOf("ping")
            override fun processCommand(action: String, args: Bundle) { received += action }
        })
        // The service from this test's connect has one session. Broadcasting sends the command to
        // every controller connected to it, including the built player's.
        services.last().get().sessions.single().broadcastCustomCommand(SessionCommand("ping", Bundle.EMPTY), Bundle.EMPTY)
        // Equality with a one-item list means the command arrived exactly once.
        assertTrue(await { received == listOf("ping") })
        // Both the built player's controller and the first controller are released.
        player.videoPlayer.release()
        controller.release()
    }

    /** An item that the client tagged with the current playing session (in its request extras) passes the session check. */
    @Test
    fun aTaggedItemPassesTheSessionCheck() {
        val sessions = PlayingSessionManager()
        val item = RenritecContent("10000000000000000000000000000001")
            .toMediaItemWithPluginConfiguration(sessions.currentPlayingSessionId.value)
            .buildUpon().setMediaId("10000000000000000000000000000001").build()
        // The test has no assertion: it passes if the check returns without throwing.
        sessions.validateMediaItemSession(item)
    }

    /** A channel's downloads are deleted, and reported, while another video waits in the delayed delete queue. */
    @Test
    fun aChannelsDownloadsAreDeletedWhileAnotherWaits() {
        val repository = VideoMetadataRepositoryImpl(VideoMetadataDataSource(app))
        // Saves metadata for "one" with an added time of 0.
        background { repository.saveMetadata(metadata("one", 0)).getOrThrow() }
        // A proxy download manager on which each call returns null.
        val downloads = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PlayerDownloadManager::class.java)) { _, _, _ -> null } as PlayerDownloadManager
        val deleteMetadata = DeleteMetadataUseCase(DeleteImageUseCase(), repository)
        val results = SharedEventSender<RenritecVideoDownloadManager.DeleteResult>()
        val reported = mutableListOf<RenritecVideoDownloadManager.DeleteResult>()
        // Every delete result that is sent is collected into reported.
        MainScope().launch { results.observe().collect { reported += it } }
        // The timer never fires and its restart does nothing, so the delayed delete of "other"
        // stays queued.
        val manager = PendingVideoDeleteManager(
            MainScope(), object : CoroutineTimer { override val finishEvents = emptyFlow<Unit>(); override fun restart() {} },
            DeleteVideoUseCase(downloads, deleteMetadata), DeleteAllVideosForAllUsersByAuthorIdUseCase(repository, deleteMetadata, downloads),
            flowOf(emptyList()), SharedEventSender(), results, Channel(), Channel(),
        )
        manager.deleteVideo("other")
        // The channel delete runs while "other" is still queued.
        manager.deleteAllVideosByChannelForAllUsers(1)
        assertTrue(await { reported.isNotEmpty() })
        // Only the deletion of "one" by the channel delete is reported; the queued "other" is not.
        assertEquals(listOf(RenritecVideoDownloadManager.DeleteResult.Success("one")), reported)
        // The metadata of "one" is gone from the repository.
        assertEquals(emptyList<Any>(), background { repository.getList() })
    }

    /** Play options of each kind come back as the same kind from a JSON round trip. */
    @Test
    fun playOptionsOfEachKindSurviveAJsonRoundTrip() {
        // The fields are minimal; only the kind, and equality after decoding, matter.
        val author = PlayOptions.Video.Author(1, "", "", "")
        val video = PlayOptions.PlaylistVideo(
            1, PlayOptions.User("", "", "", false), false, "v", "", author, null, "", "", PlayOptions.Video.VideoBalancer(),
            null, null, null, null, emptyList(), null,
        )
        // Each value is encoded and decoded as the PlayOptions base type, so its kind must survive
        // the polymorphic form.
        listOf(
            PlayOptions.Site(1, "", "", true), video, PlayOptions.VideoEvent(author, null, "v", null),
            PlayOptions.Playlist(author, 1, false, null, listOf(video), 1, 1),
        ).forEach { assertEquals(it, Json.decodeFromString<PlayOptions>(Json.encodeToString<PlayOptions>(it))) }
    }

    /**
     * Builds a background plugin whose manager gets the given holder lazily, with a tracker that
     * does nothing and a router that drops dialogs.
     */
    private fun backgroundPlugin(holder: RenritecPlayerEventsHolder?) = RenritecBackgroundPlaybackPluginForClient().apply {
        backgroundPlaybackManager = RenritecBackgroundPlaybackManager(object : BackgroundPlaybackTracker {
            override suspend fun onDialogAuthClick() {}
            override suspend fun onDialogCloseClick() {}
        }, lazy { holder }, object : CustomScreenRouter { override fun toCustomScreen(fragment: DialogFragment) {} }, BackgroundPlaybackInfoInteractor(app))
    }

    /**
     * The id fills several fields, and the added time is stored as text in seconds; the other
     * fields are fixed.
     */
    private fun metadata(id: String, added: Long) = DownloadedVideoMetadata(
        "$id-meta", added.toString(), id, "1", id, "", 1, "", "", "", false, "", "", 1, 0, emptyList(), emptyList(),
    )

    @OptIn(DelicateCoroutinesApi::class)
    private fun <T> background(block: suspend () -> T): T {
        val job = GlobalScope.async(Dispatchers.IO) { block() }
        assertTrue(await { job.isCompleted })
        return runBlocking { job.await() }
    }

    /**
     * Registers the service and the media session intent filter with the shadow package manager,
     * creates the service and binds it. It then makes bindService return that binder, so a
     * MediaController built on the session token connects to this instance.
     */
    private fun connect(service: Class<out PlaybackService>): MediaController {
        // Clip decoders are added before any player is created.
        addClipDecoders()
        val component = ComponentName(app, service)
        shadowOf(app.packageManager).apply {
            addServiceIfNotPresent(component)
            addIntentFilterForService(component, IntentFilter(MediaSessionService.SERVICE_INTERFACE))
        }
        val intent = Intent(MediaSessionService.SERVICE_INTERFACE).setComponent(component)
        // Each created service is kept so that stop can destroy it.
        val binder = Robolectric.buildService(service, intent).create().also { services += it }.get().onBind(intent)
        shadowOf(app).setComponentNameAndServiceForBindService(component, binder)
        // The controller builds asynchronously; await settles until the future is done.
        val future = MediaController.Builder(app, SessionToken(app, component)).buildAsync()
        assertTrue(await { future.isDone })
        return future.get()
    }

    /**
     * Checks done up to `seconds` times, calling settle(1) between tries, then once more at the
     * end; the default is 20 tries.
     */
    private fun await(seconds: Int = 20, done: () -> Boolean): Boolean {
        repeat(seconds) { if (done()) return true; settle(1) }
        return done()
    }

    companion object {
        /** The app's Ktor client (the recommendations) keeps the trust it starts with, as in AppTest. */
        @JvmStatic
        @BeforeClass
        fun trustTheProxy() = AppTest.trustTheProxy()
    }

    /** What a host declares: the session service with the video content plugin. */
    class VideoHost : PlaybackService(PlayerPluginsManager(setOf(RenritecContentProviderPluginForService())))
}
