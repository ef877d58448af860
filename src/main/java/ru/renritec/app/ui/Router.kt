/*
 * Single navigation point for the TV activity: it holds the current MainActivity, the nav menu and
 * a fallback fragment manager, and turns screen requests into fragment transactions. Ordinary
 * screens go through nav() into the child container of the active TabContainerFragment, with back
 * stack entries. Full-screen fragments replace fullScreenContainer while the player and the tab
 * are hidden and capped at STARTED. The player lives in containerPlayer on the activity's manager.
 * Calls that need the activity's fragment manager do nothing until onActivityCreate has run, and
 * after most changes the activity receives analytics screen params built from the topmost
 * fragments.
 */
package ru.renritec.app.ui

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.runOnCommitSafe
import androidx.lifecycle.Lifecycle
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import ru.renritec.analytics.old.core.model.actions.AnalyticsActions
import ru.renritec.analytics.old.core.model.keys.AnalyticsKeys
import ru.renritec.app.MainActivity
import ru.renritec.app.R
import ru.renritec.app.manager.analytics.AnalyticsProvider
import ru.renritec.app.manager.analytics.AnalyticsScreen
import ru.renritec.app.manager.analytics.getAnalyticsScreenParams
import ru.renritec.app.manager.analytics.models.TvAnalyticsEventsEnum
import ru.renritec.app.manager.analytics.toAnalyticsScreenParams
import ru.renritec.app.ui.collapsibleNavMenu.model.MainMenuOption
import ru.renritec.app.ui.collapsibleNavMenu.view.NavMenuLayout
import ru.renritec.app.ui.fragment.TabContainerFragment
import ru.renritec.app.ui.fragment.alert.AlertFragment
import ru.renritec.app.ui.fragment.alert.AlertType
import ru.renritec.app.ui.fragment.base.OnPlayerCloseListener
import ru.renritec.app.ui.fragment.base.TvBaseFragment
import ru.renritec.app.ui.fragment.channeldescription.ChannelDescriptionFragment
import ru.renritec.app.ui.fragment.debugpanel.fragment.DebugPanelFragment
import ru.renritec.app.ui.fragment.exit.ExitFragment
import ru.renritec.app.ui.fragment.player.PlayerFragment
import ru.renritec.app.ui.fragment.playlist.TvPlaylistFragment
import ru.renritec.app.ui.fragment.search.results.TvSearchResultsFragment
import ru.renritec.app.ui.fragment.search.start.SearchFragment
import ru.renritec.app.ui.fragment.search.start.SearchRouter
import ru.renritec.app.ui.fragment.search.start.SearchSource
import ru.renritec.app.ui.fragment.showcase.ShowcaseFragment
import ru.renritec.app.ui.fragment.subscriptions.SubscriptionsFragment
import ru.renritec.authorization.AuthorizationManager
import ru.renritec.common.navigation.args.SpeechRecognitionScreenArgs
import ru.renritec.common.navigation.routers.BackRouter
import ru.renritec.common.navigation.routers.SpeechRecognitionRouter
import ru.renritec.feedbackform.tv.domain.ContentType
import ru.renritec.multiplatform.core.networkclient.utils.RenritecHostProvider
import ru.renritec.multiplatform.shared.authorization.manager.AuthorizationState
import ru.renritec.rupassauth.api.StartDestination
import ru.renritec.rutubeapi.network.request.playlist.PlaylistsHelper
import ru.renritec.rutubeapi.network.rtvideo.RtVideo
import ru.renritec.speechrecognition.tv.SpeechRecognitionApi
import ru.renritec.speechrecognition.tv.SpeechRecognitionDestinationRouter
import ru.renritec.tv.feature.advertdisable.navigation.AdvertDisableRouter
import ru.renritec.tv.feature.advertdisable.presentation.AdvertDisableFragment
import ru.renritec.tv.feature.paidsubscriptions.navigation.PaidSubscriptionsRouter
import ru.renritec.tv.feature.paidsubscriptions.presentation.PaidSubscriptionsFragment
import ru.renritec.tv.feature.profile.navigation.ProfileRouter
import ru.renritec.tv.feature.profile.presentation.ProfileFragment

class Router(
    private val authorizationManager: AuthorizationManager,
    private val analyticsProvider: AnalyticsProvider,
    private val renritecHostProvider: RenritecHostProvider
) : TvAuthRouter, SpeechRecognitionDestinationRouter, BackRouter, SpeechRecognitionRouter,
    ProfileRouter, SearchRouter, AdvertDisableRouter, PaidSubscriptionsRouter {

    /**
     * Held strongly from onActivityCreate until onActivityDestroy clears it, so the destroyed
     * activity is not kept alive by this router.
     */
    private var activity: MainActivity? = null
    private var navBarView: NavMenuLayout? = null
    /**
     * Fallback manager for childFragmentManager() when no TabContainerFragment exists; held weakly
     * so it never keeps a fragment manager alive.
     */
    private var firstFm = WeakReference<FragmentManager?>(null)

    /**
     * A single listener instance, so nav() can remove it and add it again without stacking
     * duplicates; it refreshes analytics params on every back stack change.
     */
    private val backStackListener = FragmentManager.OnBackStackChangedListener { setLastFragmentScreenParams() }

    override suspend fun toAuthorization(
        sourceTitle: String?,
        sourceAnalyticsName: String?
    ): TvAuthRouter.AuthResult {
        // The success callback is empty because the result is read from the authorization state
        // flow below instead.
        startLogin(true, sourceTitle, sourceAnalyticsName) { _, _ -> }
        // drop(1) discards the first emitted state, so a state present before login began does not
        // end the wait; transitional states are filtered out. For example, NonAuthorized
        // (dropped), then a transitional state (filtered), then Authorized gives true.
        val isAuthorized = authorizationManager.authorizationState.drop(1)
            .filter { it is AuthorizationState.Authorized || it is AuthorizationState.NonAuthorized }
            .map { it is AuthorizationState.Authorized }.first()
        return TvAuthRouter.AuthResult(isAuthorized)
    }

    private fun getActivityFm(): FragmentManager? = activity?.supportFragmentManager

    private fun getPlayerContainer(): View? = activity?.findViewById(R.id.playerContainer)

    /**
     * Returns null when containerPlayer is empty or holds something other than a TvBaseFragment.
     */
    private fun getPlayerFragment(): TvBaseFragment? =
        getActivityFm()?.findFragmentById(R.id.containerPlayer) as? TvBaseFragment

    private fun getFullScreenFragment(): Fragment? =
        getActivityFm()?.findFragmentById(R.id.fullScreenContainer)

    /**
     * The tab container is looked up among the activity manager's fragments, not by container id;
     * the first match wins.
     */
    private fun getTabFragment() =
        getActivityFm()?.fragments?.firstOrNull { it is TabContainerFragment } as? TabContainerFragment

    override fun toAppSettings() {
        // Opens the system app-details settings screen for the package named below; nothing
        // happens while no activity is attached.
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.data = Uri.fromParts("package", "ru.renritec.app.tv", null)
        activity?.let {
            ContextCompat.startActivity(it, intent, null)
        }
    }

    override fun back() {
        handleBackPressed()
    }

    override fun toSpeechRecognitionScreen(args: SpeechRecognitionScreenArgs) {
        nav(SpeechRecognitionApi.getFragmentForDebugPanel(args), SPEECH_RECOGNITION_DEBUG_PANEL_SCREEN)
    }

    fun onActivityCreate(activity: MainActivity) {
        // Must run before any navigation, because nearly every method here reaches the fragment
        // managers through this field.
        this.activity = activity
    }

    fun onActivityDestroy() {
        // The nav bar is cleared together with the activity, because it belongs to the activity's
        // view hierarchy.
        setNavBar(null)
        activity = null
    }

    fun setNavBar(navigationLayout: NavMenuLayout?) {
        navBarView = navigationLayout
    }

    fun setFirstFm(fm: FragmentManager) {
        // Only the first manager is kept. Later calls are ignored while it is still reachable, and
        // a new one is accepted only after the weak reference has been cleared.
        if (firstFm.get() == null) {
            firstFm = WeakReference(fm)
        }
    }

    fun toShowcase(url: String? = null, catalogCategoryId: String? = null) {
        nav(ShowcaseFragment.instance(url, catalogCategoryId), SHOWCASE_SCREEN)
    }

    override fun startLogin(
        isFullscreen: Boolean,
        sourceTitle: String?,
        sourceAnalyticsName: String?,
        successAuthCallback: (isNewUser: Boolean, email: String) -> Unit
    ) {
        // Without an activity nothing starts and successAuthCallback is never called. isFullscreen
        // picks between the two QR sign-in start destinations, and the trailing lambda is the
        // failure path, which shows a full-screen general error.
        activity?.let { activity ->
            activity.loginForTv(
                sourceTitle,
                sourceAnalyticsName,
                if (isFullscreen) StartDestination.SignInByQrFullscreen else StartDestination.SignInByQrInjected,
                successAuthCallback
            ) {
                toFullscreenAlert(
                    AlertType.GENERAL_ERROR,
                )
            }
        }
    }

    override fun openTerms() {
        // Failures while opening the terms are reported as a full-screen general error alert.
        activity?.let { activity ->
            activity.openTerms {
                toFullscreenAlert(
                    AlertType.GENERAL_ERROR,
                )
            }
        }
    }

    override fun toEnsureLogoutAlert() {
        toFullscreenAlert(AlertType.ENSURE_LOGOUT)
    }

    override fun toPaidSubscriptions() {
        nav(PaidSubscriptionsFragment(), PAID_SUBSCRIPTIONS)
    }

    fun openRuPassAuth(fragment: Fragment, isFullscreen: Boolean) {
        // Fullscreen auth sits outside the tab back stack; otherwise it is pushed as a normal
        // child screen tagged AUTH_FRAGMENT_TAG.
        if (isFullscreen) {
            toFullScreenFragment(fragment, AUTH_FRAGMENT_TAG)
        } else {
            nav(fragment, AUTH_FRAGMENT_TAG)
        }
    }

    /**
     * Unlike toGeneralError, the no-internet alert is pushed onto the child back stack rather than
     * shown full-screen.
     */
    fun toNoInternetError() = nav(
        AlertFragment.createInstance(
            alertType = AlertType.NO_INTERNET,
            stringArg = null,
            fromScreen = null,
        ),
        ERROR_SCREEN
    )

    override fun toGeneralError() = toFullscreenAlert(AlertType.GENERAL_ERROR)

    fun toSearch(searchQuery: String) = nav(
        SearchFragment.createInstance(
            searchQuery = searchQuery,
        ),
        SEARCH_SCREEN
    )

    override fun toSearchResults(query: String, searchSource: SearchSource) = nav(
        TvSearchResultsFragment.newInstance(
            query = query,
            searchSource = searchSource,
        ),
        SEARCH_RESULTS_SCREEN
    )

    override fun toProfile() {
        // When logged out, login starts instead. On success the top child entry is popped and
        // toProfile runs again, so the auth check is repeated before the profile opens.
        withAuth(
            noAuth = {
                startLogin(
                    sourceAnalyticsName = "profile",
                    successAuthCallback = { isNewUser, email ->
                        closeTopFragment()
                        toProfile()
                    }
                )
            },
            function = { nav(ProfileFragment(), PROFILE_SCREEN) }
        )
    }

    fun toAdvertDisable(qrUrl: String?, title: String, description: String?, buttonText: String?) =
        toFullScreenFragment(
            AdvertDisableFragment.newInstance(
                qrUrl = qrUrl,
                title = title,
                description = description,
                buttonText = buttonText
            ),
            ADVERT_DISABLE_SCREEN
        )

    override fun toPaidSubscriptionTab() {
        selectTab("PAID_SUBSCRIPTIONS_TAB")
    }

    override fun toVijuShowcase() {
        // Requires an attached activity, because activity!! throws otherwise. The path is appended
        // without a separator, so the endpoint URL must end with a slash.
        toShowcase(activity!!.endpoint.getUrl() + VIJU_PATH)
    }

    fun toDebugPanel() {
        nav(DebugPanelFragment(), DEBUG_PANEL_SCREEN)
    }

    /**
     * The playlist URL is built from the id by PlaylistsHelper using the injected host provider.
     */
    fun toPlaylist(playlistId: String) = nav(
        TvPlaylistFragment.newInstance(
            url = PlaylistsHelper.resolvePlaylistUrl(playlistId, renritecHostProvider),
        ),
        PLAYLIST_SCREEN
    )

    /**
     * Sends an AUTHORIZATION show event before starting login, or a SUBSCRIPTION show event before
     * opening the screen. The subscriptions screen is pushed under the SHOWCASE_SCREEN back stack
     * name.
     */
    fun toSubscriptions(): Unit = withAuth(
        noAuth = {
            analyticsProvider.sendEvent(
                TvAnalyticsEventsEnum.AUTHORIZATION,
                mapOf(
                    AnalyticsKeys.ACTION to AnalyticsActions.SHOW,
                )
            )
            startLogin(
                sourceAnalyticsName = "moe_podpiski",
                successAuthCallback = { isNewUser, email ->
                    closeTopFragment()
                    toSubscriptions()
                }
            )
        },
        function = {
            analyticsProvider.sendEvent(
                TvAnalyticsEventsEnum.SUBSCRIPTION,
                mapOf(
                    AnalyticsKeys.ACTION to AnalyticsActions.SHOW,
                )
            )
            nav(SubscriptionsFragment(), SHOWCASE_SCREEN)
        }
    )

    /**
     * Follows the same login-then-retry pattern as toProfile, and opens a showcase on the history
     * path.
     */
    fun toHistory(): Unit = withAuth(
        noAuth = {
            startLogin(
                sourceAnalyticsName = "moe_istoriya_prosmotrov",
                successAuthCallback = { isNewUser, email ->
                    closeTopFragment()
                    toHistory()
                }
            )
        },
        function = {
            toShowcase(activity!!.endpoint.getUrl() + HISTORY_PATH)
        }
    )

    fun toWatchLater(): Unit = withAuth(
        noAuth = {
            startLogin(
                sourceAnalyticsName = "moe_smotret_pozhe",
                successAuthCallback = { isNewUser, email ->
                    closeTopFragment()
                    toWatchLater()
                }
            )
        },
        function = {
            toShowcase(activity!!.endpoint.getUrl() + WATCH_LATER_PATH)
        }
    )

    fun toPlaylists(): Unit = withAuth(
        noAuth = {
            startLogin(
                sourceAnalyticsName = "moe_pleilisty",
                successAuthCallback = { isNewUser, email ->
                    closeTopFragment()
                    toPlaylists()
                }
            )
        },
        function = {
            toShowcase(activity!!.endpoint.getUrl() + FAVORITE_PLAYLISTS)
        }
    )

    /**
     * Child-container variant of the alert, kept on the back stack; toFullscreenAlert below shows
     * the same fragment in the full-screen container instead.
     */
    fun toAlert(alertType: AlertType, stringArg: String? = null, fromScreen: String? = null) =
        nav(
            AlertFragment.createInstance(
                alertType = alertType,
                stringArg = stringArg,
                fromScreen = fromScreen,
            ),
            ALERT_SCREEN
        )

    fun toFullscreenAlert(alertType: AlertType, stringArg: String? = null, fromScreen: String? = null) {
        // Without an activity the alert is silently dropped.
        if (getActivityFm() == null) return
        toFullScreenFragment(
            AlertFragment.createInstance(
                alertType = alertType,
                stringArg = stringArg,
                fromScreen = fromScreen,
                isFullscreen = true,
            )
        )
    }

    /**
     * The author id is appended directly after AUTHOR_PATH. For example, id 42 gives the endpoint
     * URL followed by video/person/42.
     */
    fun toChannel(authorId: String) = toShowcase(activity!!.endpoint.getUrl() + AUTHOR_PATH + authorId)

    fun toChannelDescription(
        channelName: String,
        channelDescription: String,
        requestTag: String? = null
    ) {
        if (getActivityFm() == null) return
        toFullScreenFragment(
            ChannelDescriptionFragment.createInstance(
                channelName = channelName,
                channelDescription = channelDescription,
                requestTag = requestTag,
            )
        )
    }

    fun toExit() {
        toFullScreenFragment(ExitFragment(), EXIT_SCREEN)
    }

    fun toPersonTypeMenu(contentType: ContentType, contentId: String) {
        activity?.showPersonTypeMenu(contentType, contentId)
    }

    override fun closeFullScreenFragment() {
        // Reverses toFullScreenFragment. A player hidden under the full-screen fragment gets its
        // controls back and is resumed and shown again.
        val activityFm = getActivityFm() ?: return
        val transaction = activityFm.beginTransaction()
            .setCustomAnimations(
                R.anim.fade_in,
                R.anim.fade_out,
                R.anim.fade_in,
                R.anim.fade_out
            )
        getPlayerFragment()?.takeIf { it.isHidden }?.let {
            (it as? PlayerFragment)?.changeControlsAccess(true)
            transaction.setMaxLifecycle(it, Lifecycle.State.RESUMED)
            transaction.show(it)
        }

        getTabFragment()?.let {
            // The tab is resumed only when no player exists; under a player it stays capped at
            // STARTED, as openPlayer left it.
            if (getPlayerFragment() == null) transaction.setMaxLifecycle(it, Lifecycle.State.RESUMED)
            transaction.show(it)
        }
        getFullScreenFragment()?.let { transaction.remove(it) }
        // commitNow applies the change synchronously, so the next back press no longer finds the
        // removed fragment in fullScreenContainer.
        transaction.commitNow()
    }

    override fun openPlayer(video: RtVideo, playlist: List<RtVideo>?, playlistId: String?) {
        val activityFm = getActivityFm() ?: return
        // Hides the top fragment of the activity's container before the player is added.
        activity?.hideContainerTopFragment(true)
        val fragment = PlayerFragment.newInstance(video, playlist, playlistId)
        val transaction = activityFm.beginTransaction()
        getTabFragment()?.let {
            // The tab stays created and started under the player but is not resumed, so it does
            // not act as the foreground screen.
            transaction.setMaxLifecycle(it, Lifecycle.State.STARTED)
        }
        transaction.setCustomAnimations(
            R.anim.fade_in,
            R.anim.fade_out,
            R.anim.fade_in,
            R.anim.fade_out
        )
        // An existing player is removed in the same transaction, so containerPlayer never holds
        // two players.
        getPlayerFragment()?.let { transaction.remove(it) }
        transaction.add(R.id.containerPlayer, fragment, PLAYER_SCREEN)
        // commitNow makes the new player findable immediately, which the analytics lookup on the
        // next line needs.
        transaction.commitNow()
        setLastFragmentScreenParams()
        fragment.sendScreenShowEvent()
        // The container is made visible only after the fragment is in place; isPlayerOnTop reads
        // this visibility.
        togglePlayerVisibility(true)
        setLastFragmentScreenParams()
    }

    /**
     * Shows one full-screen fragment at a time: replace drops any previous one, and nothing is
     * added to the back stack, so it is closed through closeFullScreenFragment from
     * handleBackPressed.
     */
    fun toFullScreenFragment(fragment: Fragment, tag: String? = null) {
        val activityFm = getActivityFm() ?: return
        val transaction = activityFm.beginTransaction()
            .setCustomAnimations(
                R.anim.fade_in,
                R.anim.fade_out,
                R.anim.fade_in,
                R.anim.fade_out
            )
        // Only a visible player is touched. Its controls are disabled and it is capped at STARTED,
        // so it pauses while covered; handleBackPressed then sees it as hidden.
        getPlayerFragment()?.takeIf { it.isVisible }?.let {
            (it as? PlayerFragment)?.changeControlsAccess(false)
            transaction.setMaxLifecycle(it, Lifecycle.State.STARTED)
            transaction.hide(it)
        }
        getTabFragment()?.let {
            transaction.setMaxLifecycle(it, Lifecycle.State.STARTED)
            transaction.hide(it)
        }
        transaction.replace(R.id.fullScreenContainer, fragment, tag)
            .commitNow()
    }

    /**
     * clearHistory is passed as isFromDeepLink and forces a fresh tab container. searchQuery only
     * matters when the container is recreated.
     */
    fun selectTab(tab: String, clearHistory: Boolean = false, searchQuery: String = "") {
        activity?.let { activity ->
            val containerFragment = getTabFragment()
            if (isNeedReplaceTab(tab = tab, isFromDeepLink = clearHistory)) {
                // Replacing the tab container discards its whole child back stack.
                // commitNowAllowingStateLoss lets this run even after the activity state has been
                // saved.
                activity.supportFragmentManager.beginTransaction()
                    .setCustomAnimations(
                        R.anim.fade_in,
                        R.anim.fade_out,
                        R.anim.fade_in,
                        R.anim.fade_out
                    ).replace(
                        R.id.container,
                        TabContainerFragment.newInstance(
                            tag = tab,
                            searchQuery = searchQuery,
                        ),
                        tab
                    ).commitNowAllowingStateLoss()

                activity.setCurrentScreenParams(
                    AnalyticsScreen(
                        analyticsScreenName = tab.toAnalyticsScreenParams(),
                    )
                )
            } else {
                // When the same tab is reselected with nothing stacked on it, only focus moves
                // right. Posting with zero delay defers this until after pending layout.
                containerFragment?.view?.let { view ->
                    view.postDelayed(
                        {
                            try {
                                view.requestFocus(View.FOCUS_RIGHT)
                            } catch (ex: Exception) {
                                // Focus request failures are ignored
                            }
                        },
                        0L
                    )
                }
            }

            // If no MainMenuOption carries this tag, return exits selectTab and the nav bar
            // selection is left unchanged.
            navBarView?.setTabSelected(
                MainMenuOption.entries.firstOrNull { it.tag == tab }?.idRes ?: return
            )
        }
    }

    override fun closeTopFragment() {
        // popBackStack is asynchronous, so the pop takes effect only when the manager next
        // executes pending operations.
        childFragmentManager()?.popBackStack()
    }

    /**
     * Last step of back handling, which decides between popping a screen, switching tab and
     * letting the activity handle back. For example, with 2 child entries the top one is popped;
     * with 1 entry the decision falls through to the tab checks.
     */
    private fun closeTopFragmentFinal() {
        if (getActivityFm() == null) return
        val manager: FragmentManager = childFragmentManager() ?: return
        val isSubmenu =
            (manager.findFragmentById(R.id.childContainer) as? AlertFragment)?.isSubmenuFragment()
                ?: false
        if (manager.backStackEntryCount > NOT_EMPTY_BACK_STACK_THRESHOLD_VALUE && !isSubmenu) {
            closeTopFragment()
            return
        }
        val tab = getTabFragment()
        if (tab == null) {
            activity?.handleBackPressed()
            setLastFragmentScreenParams()
            return
        }
        // From any tab other than MAIN_TAB, back first returns to MAIN_TAB; only on MAIN_TAB does
        // the activity handle it.
        if (tab.tag != "MAIN_TAB") {
            selectTab("MAIN_TAB")
            return
        }
        activity?.handleBackPressed()
    }

    fun closePlayer(isBackPressed: Boolean = false) {
        val activityFm = getActivityFm() ?: return
        activity?.hideContainerTopFragment(false)
        getPlayerFragment()?.let { player ->
            var transaction = activityFm.beginTransaction().remove(player)
            getTabFragment()?.let {
                transaction.setMaxLifecycle(it, Lifecycle.State.RESUMED)
            }
            transaction.commit()

            // The follow-up is tied to this commit, so analytics and the close notification run
            // against the state after the player is gone.
            runOnCommitSafe(transaction) {
                setLastFragmentScreenParams()
                if (isBackPressed) {
                    ((childFragmentManager()?.fragments?.lastOrNull() ?: getActivityFm()?.fragments?.lastOrNull())
                    as? OnPlayerCloseListener)?.onPlayerClosed()
                }
            }
        }
        // The container is hidden even when no player fragment was found.
        togglePlayerVisibility(false)
    }

    private fun togglePlayerVisibility(playerVisible: Boolean) =
        activity?.togglePlayerVisibility(playerVisible)

    fun clearChildBackStack(onBackStackCleared: () -> Unit) {
        // The pop is asynchronous, so onBackStackCleared is invoked before the entries are
        // actually removed.
        childFragmentManager()?.popBackStack(
            null,
            FragmentManager.POP_BACK_STACK_INCLUSIVE
        )
        onBackStackCleared.invoke()
    }

    /**
     * Decided by container visibility alone, not by whether a player fragment exists.
     */
    fun isPlayerOnTop(): Boolean {
        val playerContainer = getPlayerContainer()
        return playerContainer != null && playerContainer.visibility == View.VISIBLE
    }

    private fun withAuth(noAuth: (() -> Unit)? = null, function: () -> Unit) {
        // When logged out and noAuth is null, the call does nothing.
        if (authorizationManager.isLoggedIn().not()) {
            noAuth?.invoke()
            return
        }
        function.invoke()
    }

    /**
     * Tries the back handlers in a fixed order, and the first that acts wins: player, full-screen
     * alert, dispatcher callbacks, tab, nav bar, then closeTopFragmentFinal. It always returns
     * true.
     */
    fun handleBackPressed(): Boolean {
        // A player hidden under a full-screen fragment (e.g. the advert-disable offer) leaves back to that fragment.
        val playerCovered = getPlayerFragment()?.isHidden == true
        // The player is asked first, and it may consume back itself, for example to hide its
        // controls.
        if (!playerCovered && isPlayerOnTop()) {
            val player = getPlayerFragment()
            if (player != null && player.onBackPressed()) {
                setLastFragmentScreenParams()
                return true
            }
        }
        if (!playerCovered && isPlayerOnTop()) {
            // The player already declined back above, so it is closed.
            closePlayer(isBackPressed = true)
            return true
        }

        // Only an AlertFragment in the full-screen container is closed here; any other full-screen
        // fragment falls through to the dispatcher branch.
        if (findFullScreenAlertFragment() != null) {
            closeFullScreenFragment()
            return true
        } else if (activity?.onBackPressedDispatcher?.hasEnabledCallbacks() == true) {
            activity?.onBackPressedDispatcher?.onBackPressed()
            return true
        }
        getTabFragment()?.let {
            if (it.onBackPressed()) {
                return true
            }
        }
        navBarView?.let {
            if (it.onBackPressed()) {
                return true
            }
        }
        closeTopFragmentFinal()
        return true
    }

    /**
     * Pushes a child screen under a back stack entry named by the tag. It does nothing when
     * neither a tab container nor a fallback manager is available.
     */
    private fun nav(fragment: Fragment, tag: String) {
        val fm = childFragmentManager() ?: return
        val isStateOk = activity?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.RESUMED) ?: false
        val transaction = fm.beginTransaction()
            .setCustomAnimations(
                R.anim.fade_in,
                R.anim.fade_out,
                R.anim.fade_in,
                R.anim.fade_out
            )
            .addToBackStack(tag)
            .replace(R.id.childContainer, fragment, tag)

        // When the activity is below RESUMED, for example after its state was saved, a plain
        // commit could throw, so the state-loss variant is used.
        if (isStateOk) {
            transaction.commit()
        } else {
            transaction.commitAllowingStateLoss()
        }

        // Removing before adding keeps exactly one registration per manager. The child manager can
        // change whenever the tab container is replaced.
        fm.removeOnBackStackChangedListener(backStackListener)
        fm.addOnBackStackChangedListener(backStackListener)
    }

    private fun childFragmentManager(): FragmentManager? {
        // The active tab's child manager is preferred; the weakly held first manager is used only
        // when there is no tab container.
        return getTabFragment()?.childFragmentManager ?: firstFm.get()
    }

    @Suppress("TooGenericExceptionCaught")
    fun getLastChildFragment(): Fragment? {
        // Any failure while reading the fragment list is reported to Crashlytics and turned into
        // null.
        return try {
            childFragmentManager()?.fragments?.lastOrNull()
        } catch (ex: Throwable) {
            FirebaseCrashlytics.getInstance().recordException(ex)
            null
        }
    }

    fun setLastFragmentScreenParams() {
        activity?.setCurrentScreenParams(getLastFragmentScreenParams())
    }

    private fun getLastFragmentScreenParams(): AnalyticsScreen {
        val activityFragment = getActivityFm()?.fragments?.lastOrNull()
        val childFragment = childFragmentManager()?.fragments?.lastOrNull()

        // A category name is taken only from a ShowcaseFragment presenter, and only when the last
        // activity-level fragment is not the player. With the player open, the category is null.
        val screenName = if (activityFragment !is PlayerFragment) {
            (childFragment as? ShowcaseFragment)?.presenter?.getAnalyticsScreenName()
        } else null

        return AnalyticsScreen(
            analyticsScreenName = getAnalyticsScreenParams(
                outer = activityFragment,
                inner = childFragment
            ),
            categoryAnalyticsScreenName = screenName
        )
    }

    private fun findFullScreenAlertFragment(): Fragment? {
        val fullScreenFragment = getFullScreenFragment()
        return if (fullScreenFragment is AlertFragment) fullScreenFragment else null
    }

    /**
     * Replaces the tab container when there is none, when a deep link forces it, when the tag
     * differs, or when the child stack holds more than one entry. For example, reselecting the
     * current tab with 3 entries rebuilds it at its root, while with 1 entry only focus moves.
     */
    private fun isNeedReplaceTab(tab: String, isFromDeepLink: Boolean): Boolean {
        val containerFragment = getTabFragment() ?: return true
        if (isFromDeepLink) return true
        if (containerFragment.tag != tab) return true
        if (isChildFragmentBackStackNotEmpty()) return true
        return false
    }

    private fun isChildFragmentBackStackNotEmpty(): Boolean {
        return childFragmentManager()?.let { it.backStackEntryCount > NOT_EMPTY_BACK_STACK_THRESHOLD_VALUE } ?: false
    }

    companion object {
        const val TAG = "Router"
        /**
         * A child back stack with exactly one entry is treated as empty by both
         * closeTopFragmentFinal and isNeedReplaceTab.
         */
        private const val NOT_EMPTY_BACK_STACK_THRESHOLD_VALUE = 1
        const val EXIT_SCREEN = "exit"
        const val SEARCH_SCREEN = "search"
        const val SPEECH_RECOGNITION_DEBUG_PANEL_SCREEN = "speech_recognition_debug_panel"
        const val SEARCH_RESULTS_SCREEN = "search_results"
        const val ERROR_SCREEN = "error"
        const val ALERT_SCREEN = "alert_auth"
        const val AUTH_FRAGMENT_TAG = "AuthFragment"
        const val DEBUG_PANEL_SCREEN = "debug_panel"
        const val PROFILE_SCREEN = "profile"
        const val ADVERT_DISABLE_SCREEN = "advert_disable"
        const val PAID_SUBSCRIPTIONS = "paid_subscriptions"

        /**
         * The tag constants double as back stack names in nav(). The path constants are appended
         * directly to the activity endpoint URL.
         */
        const val SHOWCASE_SCREEN = "showcase"
        const val PLAYLIST_SCREEN = "playlist_panel"
        const val PLAYER_SCREEN = "player"
        const val HISTORY_PATH = "video/history"
        const val AUTHOR_PATH = "video/person/"
        const val VIJU_PATH = "feeds/viju"

        const val WATCH_LATER_PATH = "playlist/future"
        const val FAVORITE_PLAYLISTS = "metainfo/playlist/favorite"
    }
}
