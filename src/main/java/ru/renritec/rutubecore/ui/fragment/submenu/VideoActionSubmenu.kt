/*
 * Builds a bottom-sheet submenu of video actions, shows it and carries out whichever action the
 * user picks. Subclasses supply the item list, usually from the prebuilt action fields, and the
 * share URL. showSubmenu hides the keyboard, shows the sheet and then listens for results on the
 * main thread. Each result is first sent to the submenu analytics tracker and then sent on to the
 * root presenter, the watch history manager or the favourites manager. Adding to watch later may
 * first wait for the user to log in, and then waits for the favourites manager to report READY
 * before it toggles the video.
 */
package ru.renritec.rutubecore.ui.fragment.submenu

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.renritec.analytics.core.ContentType
import ru.renritec.authorization.AuthorizationManager
import ru.renritec.common.navigation.args.SourceFrom
import ru.renritec.common.navigation.args.orSourceUnknown
import ru.renritec.core.ResourcesProvider
import ru.renritec.mainbottomsheet.manager.SubmenuManager
import ru.renritec.mainbottomsheet.submenu.Submenu
import ru.renritec.mainbottomsheet.submenu.SubmenuItem
import ru.renritec.multiplatform.core.notifications.core.PopupNotificationManager
import ru.renritec.multiplatform.shared.managers.favourites.FavouritesManager
import ru.renritec.multiplatform.shared.managers.favourites.legacy.IPlaylistable
import ru.renritec.multiplatform.shared.managers.favourites.legacy.PlaylistableState
import ru.renritec.multiplatform.shared.video.watchhistory.domain.WatchHistoryManager
import ru.renritec.rutubecore.R
import ru.renritec.rutubecore.analytics.auth.OpenAuthSource
import ru.renritec.rutubecore.analytics.interfaces.IMainAppAnalyticsLogger
import ru.renritec.rutubecore.analytics.submenu.AnalyticsActionSubmenu
import ru.renritec.rutubecore.application.RtApp
import ru.renritec.rutubecore.ui.activity.tabs.RootPresenter

/**
 * Класс с общей логикой подменю: жалоба/поделиться/отложить/удалить из истории/удалить из отложенных
 *
 * @param rootPresenter - презентер корнетойнера (нужен что-бы показывать шаринг и диалог жалобы)
 * @param videoId - id видео
 * @param authorId - идентификатор автора (нужно для аналитики)
 * @param sourceFrom - источник перехода (нужно для аналитики)
 * @param screenSlug - название экрана с которого произошел переход (нужно для аналитики)
 * @param context - контекст, нужен для строк и скрытия клавиатуры
 * @param view - use for hideKeyboard
 * @param contentType - тип контента для которого будет открыта шторка
 * @param position - позиция карточки видео в ленте
 * @param shelvePosition - позиция шелфа, в котором находится карточка
 * @param shelveId - id шелфа, в котором находится карточка
 * @param currentPlayerVideoId - id видео, которое сейчас играет в плеере
 * @param playlistId - id плейлиста
 */
abstract class VideoActionSubmenu(
    val rootPresenter: RootPresenter,
    val videoId: String,
    val authorId: String? = null,
    val sourceFrom: SourceFrom?,
    val screenSlug: String?,
    val context: Context,
    val view: View? = null,
    val position: Int? = null,
    val shelvePosition: Int? = null,
    val shelveId: String? = null,
    val currentPlayerVideoId: String? = null,
    val playlistId: String? = null,
    val contentType: ContentType
) : KoinComponent {
    /**
     * Not set by Koin. It is lateinit, so addToWatchLater and toggleVideoInPlaylist throw
     * UninitializedPropertyAccessException if it has not been assigned by the time they use it.
     */
    lateinit var favouritesManager: FavouritesManager
    /**
     * Koin's inject is lazy, so each of these dependencies is looked up on first access rather
     * than at construction.
     */
    val submenuManager by inject<SubmenuManager>()
    val authorizationManager by inject<AuthorizationManager>()
    val mainAppAnalyticsLogger by inject<IMainAppAnalyticsLogger>()
    val popupNotificationManager by inject<PopupNotificationManager>()
    private val resourcesProvider by inject<ResourcesProvider>()
    private val submenuAnalyticsTracker by inject<SubmenuAnalyticsTracker>()
    private val watchHistoryManager by inject<WatchHistoryManager>()

    /**
     * Called only when the user picks Share, and its result goes straight to
     * rootPresenter.showShare.
     */
    abstract fun getShareUrl(): String
    /**
     * Read once per showSubmenu call, so a subclass can return a different set, such as
     * watch-later add or remove, depending on current state.
     */
    abstract fun getSubmenuItems(): List<SubmenuItem>

    /**
     * These action fields are built in the base constructor with context.getString, so the labels
     * use the Context passed in. Each one carries the enum result that the observer in showSubmenu
     * switches on.
     */
    val actionComplain = SubmenuItem.Action(
        R.drawable.ic_submenu_complain,
        context.getString(R.string.report_this_video),
        VideoActionSubmenuResult.Complain
    )

    val actionAddToWatchLater = SubmenuItem.Action(
        R.drawable.is_submenu_add_to_watch_later,
        context.getString(R.string.watch_later),
        VideoActionSubmenuResult.AddToWatchLater
    )

    val actionShare = SubmenuItem.Action(
        R.drawable.ic_submenu_share,
        context.getString(R.string.share), VideoActionSubmenuResult.Share
    )

    /**
     * Built as ActionError rather than Action, unlike the other entries.
     */
    val actionRemoveFromWatchLater = SubmenuItem.ActionError(
        R.drawable.ic_submenu_watch_later_remove,
        context.getString(R.string.remove_from_later_list),
        VideoActionSubmenuResult.RemoveFromWatchLater
    )

    val actionRemoveFromHistory = SubmenuItem.Action(
        R.drawable.ic_submenu_delete_from_history,
        context.getString(R.string.remove_video_from_history),
        VideoActionSubmenuResult.RemoveFromHistory
    )

    private val mainScope = CoroutineScope(Dispatchers.Main)

    private val playlistableVideo = object : IPlaylistable {

        override fun getVideoId(): String {
            return videoId
        }

        override fun setState(state: PlaylistableState) {}
    }

    init {
        // Runs after the property initializers above, during base-class construction and before
        // any subclass init block.
        RtApp.component.inject(this)
    }


    fun showSubmenu() {
        // The title comes from the given context. backEnabled is false.
        val submenu = Submenu(
            title = context.getString(R.string.submenu_actions),
            items = getSubmenuItems(),
            backEnabled = false
        )

        // The keyboard is hidden before the sheet appears.
        hideKeyboard()

        submenuManager.showSubmenu(submenu)

        // The listener ends when the sheet closes, so calling showSubmenu again does not run
        // each action twice.
        submenuManager.observeResults(
            mainScope, withCancelling = true,
            observer = { result ->
                if (result !is VideoActionSubmenuResult) {
                    // The results stream can carry other submenus' results, so anything that is
                    // not this enum is ignored here and gets no analytics.
                    return@observeResults
                }

                submenuAnalyticsTracker.trackResult(
                    analyticsActionSubmenu = result.toAnalyticsActionSubmenu(),
                    videoId = videoId,
                    authorId = authorId,
                    position = position?.plus(1) ?: -1,
                    shelvePosition = shelvePosition?.plus(1),
                    shelveId = shelveId,
                    playerCurrentVideoId = currentPlayerVideoId,
                    playlistId = playlistId,
                    contentType = contentType
                )

                when (result) {
                    // The tracker call above runs for every result before this dispatch. For
                    // AddToWatchLater, that means it is logged even if the user then declines to
                    // log in.
                    VideoActionSubmenuResult.Share -> {
                        rootPresenter.showShare(getShareUrl())
                        onShareClicked(contentType == ContentType.SHORTS)
                    }

                    VideoActionSubmenuResult.Complain -> {
                        // Fullscreen is left before reportVideo is called.
                        rootPresenter.setFullscreen(false)
                        rootPresenter.reportVideo(videoId)
                        onComplainClicked(contentType == ContentType.SHORTS)
                    }

                    VideoActionSubmenuResult.RemoveFromHistory -> {
                        // Called without a position, so the manager gets null.
                        deleteFromHistory()
                    }

                    VideoActionSubmenuResult.RemoveFromWatchLater -> {
                        // Passing false means no "added" popup is shown and the analytics report
                        // wasAdded = false.
                        toggleVideoInPlaylist(false)
                    }

                    VideoActionSubmenuResult.AddToWatchLater -> {
                        // For a guest, the auth screen opens instead. The callback adds the video
                        // only if authorization succeeded, and does nothing if the user cancels.
                        if (authorizationManager.isLoggedIn()) {
                            addToWatchLater()
                        } else {
                            rootPresenter.openAuth(
                                OpenAuthSource.WatchLater(
                                    javaClass.simpleName,
                                    screenSlug
                                ), skipNotification = true
                            ) { isAuthorized ->
                                if (isAuthorized) {
                                    addToWatchLater()
                                }
                            }
                        }
                    }
                }
            }
        )
    }

    /**
     * Open so subclasses can override it. The analytics event is logged before the delete request,
     * and position is passed on unchanged.
     */
    open fun deleteFromHistory(position: Int? = null) {
        mainAppAnalyticsLogger.onHistoryVideoDeleteClick(
            videoHash = videoId,
            isShorts = contentType == ContentType.SHORTS
        )
        watchHistoryManager.deleteWatchedVideoById(videoId, position)
    }

    /**
     * Nothing is toggled right away. The toggle happens only when the favourites manager calls
     * setState with READY on this listener.
     */
    fun addToWatchLater() {
        val addListener = object : IPlaylistable {

            override fun setState(state: PlaylistableState) {
                if (state == PlaylistableState.READY) {
                    // The listener unregisters itself before toggling, so a later READY cannot
                    // toggle the same video a second time.
                    favouritesManager.removeListener(this)
                    toggleVideoInPlaylist(true)
                }
            }

            override fun getVideoId(): String {
                return videoId
            }
        }

        favouritesManager.addListener(addListener)
    }

    /**
     * toggleFavourite receives only videoId. isAdding affects just the analytics flag and whether
     * the confirmation popup is shown in the callback.
     */
    fun toggleVideoInPlaylist(isAdding: Boolean) {
        favouritesManager.toggleFavourite(videoId) {
            mainAppAnalyticsLogger.onAddWatchLaterClick(
                videoHash = videoId,
                sourceFrom = sourceFrom.orSourceUnknown(),
                wasAdded = isAdding,
                isShorts = contentType == ContentType.SHORTS,
            )
            if (isAdding) {
                // The popup text comes from resourcesProvider rather than from the given context.
                popupNotificationManager.showNotification(resourcesProvider.getString(R.string.added_to_favorites))
            }
        }
    }

    /**
     * The safe cast makes this a no-op if the service is not an InputMethodManager. When view is
     * null, a null token is passed.
     */
    private fun hideKeyboard() {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.hideSoftInputFromWindow(view?.applicationWindowToken, 0)
    }

    /**
     * Public so subclasses can log a share from elsewhere. sourceFrom falls back to the unknown
     * source when it is null.
     */
    fun onShareClicked(isShorts: Boolean) {
        mainAppAnalyticsLogger.onShareClick(
            videoHash = videoId,
            sourceFrom = sourceFrom.orSourceUnknown(),
            isShorts = isShorts,
        )
    }

    /**
     * Mirrors onShareClicked but logs the complaint event.
     */
    fun onComplainClicked(isShorts: Boolean) {
        mainAppAnalyticsLogger.onComplainClicked(
            videoHash = videoId,
            sourceFrom = sourceFrom.orSourceUnknown(),
            isShorts = isShorts,
        )
    }

    /**
     * These values are emitted by the submenu items and matched in showSubmenu. Each one maps to
     * exactly one analytics action.
     */
    enum class VideoActionSubmenuResult {
        Share,
        Complain,
        AddToWatchLater,
        RemoveFromHistory,
        RemoveFromWatchLater;

        /**
         * The when covers all five constants with no else branch, so adding a constant without a
         * mapping fails to compile.
         */
        fun toAnalyticsActionSubmenu(): AnalyticsActionSubmenu =
            when (this) {
                Share -> AnalyticsActionSubmenu.SHARE
                Complain -> AnalyticsActionSubmenu.COMPLAIN_VIDEO
                AddToWatchLater -> AnalyticsActionSubmenu.ADD_TO_WATCH_LATER
                RemoveFromHistory -> AnalyticsActionSubmenu.REMOVE_FROM_HISTORY
                RemoveFromWatchLater -> AnalyticsActionSubmenu.REMOVE_FROM_WATCH_LATER
            }
    }

}
