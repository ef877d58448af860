/*
 * Hosts the main screen: it connects a collapsible navigation menu, a content container and a
 * player container to a Router, and turns deeplinks, popup notifications, unexpected-logout events
 * and network reconnects into navigation or UI changes. Dependencies come from two sources:
 * Koin-resolved lazy properties and fields filled by RtApp.component.inject. The injected fields
 * must not be read before that call in onCreate. Flows from the popup manager, authorization
 * manager, connectivity provider and deeplink manager are collected in lifecycleScope, most of
 * them gated by flowWithLifecycle so they deliver only while the screen is started or resumed.
 * Intent deeplinks go to the view model's deeplink manager, whose flow feeds
 * deeplinkRootNavigator; its handler closes any open player before selecting a tab or opening
 * content. The activity is also the callback target for sign-in view events and for the complaint
 * feedback form.
 */
package ru.renritec.app

import android.animation.LayoutTransition
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope

import com.google.firebase.crashlytics.FirebaseCrashlytics

import javax.inject.Inject
import javax.inject.Provider

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named

import ru.renritec.analytics.old.core.model.actions.AnalyticsActions
import ru.renritec.analytics.old.core.model.keys.AnalyticsKeys
import ru.renritec.app.databinding.ActivityMainBinding
import ru.renritec.app.manager.analytics.AnalyticsProvider
import ru.renritec.app.manager.analytics.AnalyticsScreen
import ru.renritec.app.manager.analytics.models.TvAnalyticsEventsEnum
import ru.renritec.app.manager.deeplink.DeeplinkRootNavigator
import ru.renritec.app.manager.deeplink.TvDeeplinkHandler
import ru.renritec.app.ui.Router
import ru.renritec.app.ui.ScreenSleepControl
import ru.renritec.app.ui.collapsibleNavMenu.view.tvmenu3.CollapsibleTv3NavMenuLayout
import ru.renritec.app.ui.fragment.alert.AlertType
import ru.renritec.app.ui.fragment.player.PlayerFragment
import ru.renritec.app.ui.view.RightSideMenu
import ru.renritec.app.utils.DisplayUtils
import ru.renritec.app.utils.extensions.configureForSber
import ru.renritec.authorization.AuthorizationManager
import ru.renritec.core.delegate.viewbinding.viewBinding
import ru.renritec.core.utils.isOurScheme
import ru.renritec.feedbackform.common.domain.pagetypes.PageType
import ru.renritec.feedbackform.tv.di.FeedbackForm
import ru.renritec.feedbackform.tv.di.FeedbackFormKoinApi
import ru.renritec.feedbackform.tv.domain.ContentType
import ru.renritec.feedbackform.tv.domain.ReportFormArgs
import ru.renritec.multiplatform.core.networkclient.plugins.connectionretriver.providers.NetworkConnectivityProvider
import ru.renritec.multiplatform.core.networkclient.plugins.connectionretriver.providers.getInstance
import ru.renritec.multiplatform.core.notifications.core.PopupNotification
import ru.renritec.multiplatform.core.notifications.core.PopupNotificationManager
import ru.renritec.multiplatform.shared.appprefs.AppPrefs
import ru.renritec.notificationpopup.NotificationPopup
import ru.renritec.notificationpopup.NotificationPopupWindow
import ru.renritec.rupassauth.api.RuPassAuth
import ru.renritec.rupassauth.api.StartDestination
import ru.renritec.rutubeapi.network.endpoint.Endpoint
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor
import ru.renritec.rutubeapi.network.rtvideo.RtVideo
import ru.renritec.rutubecore.config.AppConfig
import ru.renritec.rutubecore.manager.auth.CoreRuPassAuthorizationManager
import ru.renritec.rutubecore.manager.deeplink.DeeplinkRouter
import ru.renritec.rutubecore.ui.auth.BaseAuthActivity
import ru.renritec.rutubecore.ui.auth.RuPassAuthViewEvent

/**
 * Implements ScreenSleepControl by toggling the keep-screen-on window flag, and
 * FeedbackForm.FeedbackFormInterface by routing report-form results through the Router and popups.
 */
class MainActivity : BaseAuthActivity(), ScreenSleepControl, FeedbackForm.FeedbackFormInterface {

    /**
     * Лениво проинициализированный конфиг приложения.
     * Синхронизирован через [LazyThreadSafetyMode.SYNCHRONIZED].
     */
    internal val appConfig: AppConfig by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // Resolved from the activity's Koin scope on first access; checkIntent compares intent
        // URIs against its host to decide whether a deeplink is handled.
        getKoinScope().get<AppConfig>()
    }

    /**
     * Лениво проинициализированный исполнитель сетевых запросов (RtNetworkExecutor).
     * Создание экземпляра синхронизировано через [LazyThreadSafetyMode.SYNCHRONIZED].
     */
    private val networkExecutor: RtNetworkExecutor by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get<RtNetworkExecutor>()
    }

    /**
     * Ленивый менеджер авторизации. Инициализируется при первом использовании.
     * Создание экземпляра синхронизировано через [LazyThreadSafetyMode.SYNCHRONIZED].
     */
    internal val authorizationManager: AuthorizationManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // isLoggedIn on this manager picks the start tab in onCreate and the home tab in the
        // deeplink handler: MAIN_TAB when signed in, PROFILE_TAB otherwise.
        getKoinScope().get<AuthorizationManager>()
    }

    /**
     * Предоставляет доступ к настройкам приложения.
     * Использует ленивую инициализацию с синхронизированным доступом.
     *
     * @return `AppPrefs` - экземпляр, связанный с идентификатором `TV_USER_SETTINGS_NAMED_QUALIFIER`.
     */
    private val prefs: AppPrefs by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // The qualifier string must match the name of the Koin definition. If no definition
        // matches, resolution fails on first access, and isFirstLaunch turns that failure into
        // false.
        getKoinScope().get<AppPrefs>(named("TV_USER_SETTINGS_NAMED_QUALIFIER"))
    }

    /**
     * Внедренный провайдер аналитики для сбора и отправки аналитических данных.
     */
    val analyticsProvider: AnalyticsProvider by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get<AnalyticsProvider>()
    }

    /**
     * Биндинг основного окна приложения
     */
    val binding: ActivityMainBinding by viewBinding(ActivityMainBinding::bind)

    /**
     * Holds the most recently created popup; showNotification checks it together with
     * notificationText before creating another, and the dismiss flow in onCreate closes it without
     * animation.
     */
    private var notificationPopupWindow: NotificationPopupWindow? = null

    /**
     * Koin view model. Its deeplinkManager sits between incoming intents (checkIntent) and
     * deeplinkRootNavigator, and its onTryAgain runs when the network comes back.
     */
    internal val viewModel: MainViewModel by viewModel()

    /**
     * Starts true and is changed only by hideContainerTopFragment; observers get a read-only view
     * through observeOnMainContainerVisibility.
     */
    private val mainContainerVisibility: MutableStateFlow<Boolean> = MutableStateFlow(true)

    /**
     * Filled by RtApp.component.inject in onCreate; every navigation path in this class goes
     * through it, so nothing may use it before that call.
     */
    @Inject
    lateinit var router: Router

    /**
     * Dims the content container to 70% opacity over 300 ms while focus is inside the collapsible
     * navigation menu, and restores full opacity when focus lands anywhere else. Registered in
     * onStart and removed in onStop.
     */
    private val globalFocusChangeListener: ViewTreeObserver.OnGlobalFocusChangeListener =
        ViewTreeObserver.OnGlobalFocusChangeListener { oldFocus: View?, newFocus: View? ->
            fun isInNavMenu(view: View): Boolean {
                if (view is CollapsibleTv3NavMenuLayout) return true
                // Walks the whole parent chain, so any nested descendant of the menu counts as
                // being inside it.
                var parent = view.parent
                while (parent != null) {
                    if (parent is CollapsibleTv3NavMenuLayout) return true
                    parent = parent.parent
                }
                return false
            }

            // A null new focus (focus cleared) counts as outside the menu, so clearing focus
            // restores full opacity.
            val newFocusedInMenu = newFocus != null && isInNavMenu(newFocus)
            val oldFocusedInMenu = oldFocus != null && isInNavMenu(oldFocus)

            if (newFocusedInMenu) {
                // Moving between items within the menu starts no new animation, leaving the
                // current dimming in place.
                if (oldFocusedInMenu) return@OnGlobalFocusChangeListener

                // Any exception from the binding or the animation is recorded to Crashlytics and
                // swallowed, so a focus change never crashes the activity.
                try {
                    binding.container.animate()
                        .setDuration(300)
                        .alpha(0.7F)
                        .start()
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            } else {
                // Runs for every focus change that ends outside the menu, including moves between
                // two non-menu views, so alpha(1F) is reissued even when the container is already
                // opaque.
                try {
                    binding.container.animate()
                        .setDuration(300)
                        .alpha(1F)
                        .start()
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
        }

    /**
     * The JvmName on the getter keeps the property's generated getter from clashing with the
     * getPopupNotificationManager override below, which returns this field.
     */
    @Inject
    @get:JvmName("injectedPopupNotificationManager")
    lateinit var popupNotificationManager: PopupNotificationManager

    override fun getPopupNotificationManager(): PopupNotificationManager = popupNotificationManager

    /**
     * Resolved through the provider on every call, not cached in a field.
     */
    override fun getRuPassAuth(): RuPassAuth = ruPassAuthProvider.get()

    /**
     * Like getRuPassAuth, this goes through the provider on each call instead of holding an
     * instance.
     */
    override fun getRuPassAuthorizationManager(): CoreRuPassAuthorizationManager =
        coreRuPassAuthorizationManagerProvider.get()

    @Inject
    internal lateinit var ruPassAuthProvider: Provider<RuPassAuth>

    @Inject
    internal lateinit var coreRuPassAuthorizationManagerProvider: Provider<CoreRuPassAuthorizationManager>

    /**
     * Passed to deeplinkRootNavigator when that lazy value is first created, so the navigator must
     * not be touched before injection.
     */
    @Inject
    internal lateinit var endpoint: Endpoint

    /**
     * Lives as long as the activity and is released in onDestroy; supplies the report form and
     * report success fragments used by showPersonTypeMenu and onReportFormSent.
     */
    private val feedbackFormKoinApi = FeedbackFormKoinApi()

    /**
     * Created lazily on the first deeplink delivered by observeDeeplinks, which collects only
     * while resumed, so injected fields are ready by then. Each handler method first calls
     * closePlayerIfOpen, so the target screen is not left underneath the player.
     */
    val deeplinkRootNavigator by lazy {
        DeeplinkRootNavigator(
            endpoint = endpoint,
            authManager = authorizationManager,
            delegate = DeeplinkRouter.DeeplinkDelegateStub,
            deeplinkHandler = object : TvDeeplinkHandler {
                // Mirrors the start-tab rule in onCreate (MAIN_TAB when signed in, PROFILE_TAB
                // otherwise), with the tab history cleared.
                override fun toHome() {
                    closePlayerIfOpen()
                    val tabId = if (authorizationManager.isLoggedIn()) {
                        "MAIN_TAB"
                    } else {
                        "PROFILE_TAB"
                    }
                    router.selectTab(tabId, clearHistory = true)
                }

                override fun toShowcase(showcaseUrl: String) {
                    closePlayerIfOpen()
                    router.toShowcase(showcaseUrl)
                }

                override fun toVideo(videoId: String) {
                    closePlayerIfOpen()
                    // The player is opened from an RtVideo built only from the id; the second
                    // openPlayer argument is null.
                    val video = RtVideo(videoId)
                    router.openPlayer(video, null)
                }

                override fun toSearch(query: String) {
                    closePlayerIfOpen()
                    // Here clearHistory is passed positionally as true, followed by the search
                    // query.
                    router.selectTab("SEARCH_TAB", true, query)
                }

                override fun toMain() {
                    closePlayerIfOpen()
                    router.selectTab("MAIN_TAB", clearHistory = true)
                }

                override fun toPaidSubscription() {
                    closePlayerIfOpen()
                    router.selectTab("PAID_SUBSCRIPTIONS_TAB", clearHistory = true)
                }

                override fun toCatalog() {
                    closePlayerIfOpen()
                    router.selectTab("CATEGORY_TAB", clearHistory = true)
                }

                override fun toKids() {
                    closePlayerIfOpen()
                    router.selectTab("KIDS_TAB", clearHistory = true)
                }

                override fun toTvChannels() {
                    closePlayerIfOpen()
                    router.selectTab("TV_TAB", clearHistory = true)
                }

                override fun toSport() {
                    closePlayerIfOpen()
                    router.selectTab("SPORT_TAB", clearHistory = true)
                }

                override fun toMySubscriptions() {
                    closePlayerIfOpen()
                    router.selectTab("SUBSCRIPTIONS_TAB", clearHistory = true)
                }

                override fun toMyWatchLater() {
                    closePlayerIfOpen()
                    router.selectTab("VIEW_LATER_TAB", clearHistory = true)
                }

                override fun toMyPlaylists() {
                    closePlayerIfOpen()
                    router.selectTab("PLAYLISTS_TAB", clearHistory = true)
                }

                override fun toMyWatchHistory() {
                    closePlayerIfOpen()
                    router.selectTab("VIEW_HISTORY_TAB", clearHistory = true)
                }

                override fun toProfile() {
                    closePlayerIfOpen()
                    router.selectTab("PROFILE_TAB", clearHistory = true)
                }
            },
        )
    }

    /**
     * Order matters here. The view model is initialised before super.onCreate. Injection must
     * precede router.onActivityCreate and any use of router, popupNotificationManager or endpoint.
     * setContentView must precede every binding access that follows.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        viewModel.initialize()

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

        // setTurnScreenOn exists from API 27 (O_MR1); older versions get the same effect through
        // FLAG_TURN_SCREEN_ON on the window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setTurnScreenOn(true)
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        }

        RtApp.component.inject(this)
        router.onActivityCreate(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        configureScreen()
        retryRequestsOnReconnect()
        observeDeeplinks()

        val popupNotificationResumed = Lifecycle.State.RESUMED

        // Popups are shown and dismissed only while the activity is resumed, because
        // flowWithLifecycle stops collecting below RESUMED and restarts collection on the next
        // resume.
        popupNotificationManager.observe()
            .flowWithLifecycle(lifecycle, popupNotificationResumed)
            .onEach { showPopupNotification(it) }
            .launchIn(lifecycleScope)

        popupNotificationManager.observeDismiss()
            .flowWithLifecycle(lifecycle, popupNotificationResumed)
            .onEach { notificationPopupWindow?.dismissWithoutAnimation() }
            .launchIn(lifecycleScope)

        // On an unexpected logout the player is closed first. The alert is then posted to run on a
        // later main-thread message, and any exception from opening it is ignored. This flow is
        // gated at STARTED, not RESUMED.
        authorizationManager.observeOnUnexpectedLogoutEvent()
            .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
            .onEach {
                router.closePlayer()
                binding.containerPlayer.postDelayed({
                    try {
                        router.toAlert(AlertType.UNEXPECTED_LOGOUT)
                    } catch (e: Exception) {
                        // nop
                    }
                }, 0)
            }
            .launchIn(lifecycleScope)

        // The progress indicator is hidden as soon as the layout is set; onNewIntent hides it
        // again for later intents.
        binding.mainContainerProgress.visibility = View.GONE

        // Turns on CHANGING transitions for the root layout, so changes in child size or position
        // animate, such as the container width set below.
        binding.maRoot.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)

        // Menu selections go straight to the router by tab id; analytics events raised by the menu
        // are forwarded unchanged to analyticsProvider.
        binding.collapsibleNavMenu.setOnItemSelectedListener {
            router.selectTab(it)
        }

        binding.collapsibleNavMenu.setAnalyticsListener { event, params ->
            analyticsProvider.sendEvent(event, params)
        }

        router.setNavBar(binding.collapsibleNavMenu)

        // Posted so the menu has been measured before its width is read. The container then takes
        // the remaining screen width: a 1920 px display with a 120 px menu gives an 1800 px
        // container. On failure the inflated width stays.
        binding.container.postDelayed({
            try {
                val params = binding.container.layoutParams
                params.width =
                    resources.displayMetrics.widthPixels - binding.collapsibleNavMenu.measuredWidth
                binding.container.layoutParams = params
            } catch (e: Exception) {
                // nop
            }
        }, 0)

        // Start tab depends on sign-in state. checkIntent then only passes any deeplink to the
        // deeplink manager; navigation for it happens through observeDeeplinks once resumed.
        router.selectTab(if (authorizationManager.isLoggedIn()) "MAIN_TAB" else "PROFILE_TAB")

        checkIntent()

        // isFirstLaunch also stores the flag, so INSTALL with SESSION_FIRST is sent at most once
        // for this prefs store; if prefs access throws, no event is sent.
        if (isFirstLaunch()) {
            analyticsProvider.sendEvent(
                TvAnalyticsEventsEnum.INSTALL,
                mapOf(
                    AnalyticsKeys.ACTION to AnalyticsActions.SESSION_FIRST,
                ),
            )
        }
    }

    /**
     * Настраивает мониторинг состояния сети для автоматических повторных запросов при восстановлении
     * подключения к интернету
     *
     * Метод работает в следующей последовательности:
     * 1. Получает экземпляр провайдера состояния сети
     * 2. Берет его состояние в виде StateFlow
     * 3. Фильтрует только события с доступным интернетом
     * 4. При каждом таком событии вызывает [MainViewModel.onTryAgain]
     * 5. Привязывает обработку к lifecycleScope Activity
     */
    fun retryRequestsOnReconnect() {
        // A StateFlow hands its current value to a new collector, so onTryAgain runs at once if
        // internet is already available. After that it runs for each new state that has internet;
        // equal consecutive states are not re-emitted. Collection is not lifecycle-gated and lasts
        // until lifecycleScope is cancelled.
        NetworkConnectivityProvider
            .getInstance()
            .networkStateAsStateFlow
            .filter { it.hasInternet }
            .onEach { viewModel.onTryAgain() }
            .launchIn(lifecycleScope)
    }

    /**
     * Forces the display density. When the device's current dpi differs from the desired dpi from
     * DisplayUtils, the base context is swapped for one whose configuration carries the desired
     * densityDpi, so this activity's resources resolve against it.
     */
    override fun attachBaseContext(newBase: Context) {
        val currentDpi = DisplayUtils.getCurrentDpi(newBase)
        val expectedDpi = DisplayUtils.getDesiredDpi(newBase)

        super.attachBaseContext(
            if (currentDpi != expectedDpi) {
                getContextWithDensity(newBase, expectedDpi)
            } else {
                newBase
            }
        )
    }

    /**
     * Restores focus on every start: the player container if it is visible, otherwise the content
     * container with a rightward direction hint.
     */
    override fun onStart() {
        super.onStart()
        analyticsProvider.startSession()

        binding.container.viewTreeObserver.addOnGlobalFocusChangeListener(globalFocusChangeListener)
        if (binding.containerPlayer.visibility == View.VISIBLE) {
            binding.containerPlayer.requestFocus()
        } else {
            binding.container.requestFocus(View.FOCUS_RIGHT)
        }
    }

    /**
     * With hide true: blocks focus for the menu and the content container and their children,
     * hides the view of the fragment now in R.id.container, and publishes false to
     * mainContainerVisibility. With false, each step is reversed. A missing fragment or fragment
     * view is skipped.
     */
    fun hideContainerTopFragment(hide: Boolean) {
        binding.collapsibleNavMenu.descendantFocusability =
            if (hide) ViewGroup.FOCUS_BLOCK_DESCENDANTS else ViewGroup.FOCUS_AFTER_DESCENDANTS
        binding.collapsibleNavMenu.isFocusable = !hide
        binding.container.descendantFocusability =
            if (hide) ViewGroup.FOCUS_BLOCK_DESCENDANTS else ViewGroup.FOCUS_AFTER_DESCENDANTS
        binding.container.isFocusable = !hide
        with(supportFragmentManager.findFragmentById(R.id.container)) {
            this?.view?.visibility = if (hide) View.GONE else View.VISIBLE
        }

        mainContainerVisibility.value = !hide
    }

    override fun onResume() {
        super.onResume()
        // Marks the app ready for deeplink delivery on every resume; onDestroy sets it back to
        // false.
        viewModel.deeplinkManager.setAppIsReady()
    }

    /**
     * Mirrors onStart: ends the analytics session and unregisters the focus listener before
     * calling super.
     */
    override fun onStop() {
        analyticsProvider.stopSession()
        binding.container.viewTreeObserver.removeOnGlobalFocusChangeListener(
            globalFocusChangeListener
        )
        super.onStop()
    }

    /**
     * Builds a context from an otherwise empty Configuration carrying only densityDpi.
     * createConfigurationContext applies it as an override on top of the given context's own
     * configuration.
     */
    fun getContextWithDensity(context: Context, dpi: Int): Context {
        val configuration = Configuration()
        configuration.densityDpi = dpi
        return context.createConfigurationContext(configuration)
    }

    /**
     * The new intent replaces the current one before checkIntent runs, so the new deeplink is the
     * one read; checkIntent then clears it.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        binding.mainContainerProgress.visibility = View.GONE
        setIntent(intent)
        checkIntent()
    }

    private fun observeDeeplinks() {
        // Each deeplink emitted while resumed goes to deeplinkRootNavigator, which is created on
        // the first emission.
        viewModel.deeplinkManager.deeplinkFlow
            .flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
            .onEach { deeplinkRootNavigator.navigate(it) }
            .launchIn(lifecycleScope)
    }

    /**
     * Reads the current intent's data URI; absent or blank data does nothing. A URI matching
     * appConfig.host is pushed with a null second argument. Any non-blank URI, matching or not, is
     * then dropped by clearing the intent, so a repeated call does not push it again.
     */
    fun checkIntent() {
        val deeplink = intent?.data?.toString()

        if (!deeplink.isNullOrBlank()) {
            if (intent.data.isOurScheme(appConfig.host)) {
                viewModel.deeplinkManager.pushDeeplink(deeplink, null)
            }
            // чтобы обработать диплинк единожды
            intent = null
        }
    }

    /**
     * General always uses the warning icon; Alert and DismissablePopupWithIcon take the icon from
     * the notification. Missing gravity defaults to bottom-end, and DismissablePopupWithIcon
     * always uses bottom-end.
     */
    private fun showPopupNotification(notification: PopupNotification) {
        when (notification) {
            is PopupNotification.General -> showNotification(
                iconRes = R.drawable.ic_more_menu_warning,
                text = notification.message,
                gravity = notification.gravity ?: Gravity.END.or(Gravity.BOTTOM),
            )

            is PopupNotification.Alert -> showNotification(
                iconRes = notification.iconRes?.drawableResId,
                text = notification.message,
                gravity = notification.gravity ?: Gravity.END.or(Gravity.BOTTOM),
            )

            is PopupNotification.DismissablePopupWithIcon -> showNotification(
                iconRes = notification.leftIconRes?.drawableResId,
                text = notification.message,
                gravity = Gravity.END.or(Gravity.BOTTOM),
            )
        }
    }

    /**
     * While a popup is showing with the same text, the call is skipped to avoid flicker; only text
     * is compared, so a new icon or gravity with equal text is ignored. A showing popup with other
     * text is dismissed without animation and replaced; otherwise a new popup is created.
     */
    fun showNotification(@DrawableRes iconRes: Int?, text: String?, gravity: Int) {
        with(notificationPopupWindow) {
            when {
                this == null -> createAndShowNotification(iconRes, text, gravity)
                isShowing && text == notificationText -> return@with
                isShowing -> {
                    this.dismissWithoutAnimation()
                    createAndShowNotification(iconRes, text, gravity)
                }

                else -> createAndShowNotification(iconRes, text, gravity)
            }
        }
    }

    /**
     * Builds a 3-second popup from more_menu_popup. After inflation it sets the text, shows the
     * icon only for a non-null iconRes, measures the content unconstrained and resizes the popup
     * to fit. The new window replaces the stored reference and its text is recorded for the
     * duplicate check.
     */
    fun createAndShowNotification(
        @DrawableRes iconRes: Int?,
        text: String?,
        gravity: Int,
    ) {
        notificationPopupWindow = NotificationPopup.create()
            .setLayout(R.layout.more_menu_popup)
            .setDuration(3_000)
            .setGravity(gravity)
            .setOnViewInflatedListener(
                onViewInflated = { popup ->
                    popup.contentView.findViewById<TextView>(R.id.alertText).text = text

                    iconRes?.let {
                        popup.contentView.findViewById<ImageView>(R.id.alertIcon).apply {
                            visibility = View.VISIBLE
                            setImageResource(it)
                        }
                    }

                    popup.contentView.apply {
                        measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                        popup.update(measuredWidth, measuredHeight)
                    }
                }
            )
            .show(this@MainActivity)
        notificationText = text
    }

    /**
     * Запоминает последний показанный текст уведомления, чтобы не пересоздавать уже показанное
     * уведомление с тем же текстом
     */
    private var notificationText: String? = null

    /**
     * A null screen leaves the current analytics screen as it was.
     */
    fun setCurrentScreenParams(screenInfo: AnalyticsScreen?) {
        if (screenInfo != null) {
            analyticsProvider.setCurrentScreen(screenInfo)
        }
    }

    /**
     * Tells the router the activity is gone, releases the feedback form's resources and marks the
     * app not ready for deeplinks, all before super.onDestroy.
     */
    override fun onDestroy() {
        router.onActivityDestroy()
        feedbackFormKoinApi.release()
        viewModel.deeplinkManager.setAppIsReady(false)
        super.onDestroy()
    }

    /**
     * false keeps the screen awake by adding FLAG_KEEP_SCREEN_ON; true clears the flag.
     */
    override fun allowScreenSleep(allowed: Boolean) {
        if (allowed) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    /**
     * When present, the player fragment gets every key press first. Its result is ignored, and the
     * default handling always runs as well.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        getPlayerFragment()?.onKeyDown(keyCode)
        return super.onKeyDown(keyCode, event)
    }

    fun getPlayerFragment(): PlayerFragment? {
        // Looks up the fragment by the "player" tag; a fragment of another type under that tag
        // yields null.
        val f = supportFragmentManager.findFragmentByTag("player")

        return if (f != null && f is PlayerFragment) {
            f
        } else {
            null
        }
    }

    fun closePlayerIfOpen() {
        // Closes the player only when the router reports it on top; otherwise this does nothing.
        if (router.isPlayerOnTop()) {
            router.closePlayer()
        }
    }

    /**
     * Back presses go to the router rather than the default handling.
     */
    override fun onBackPressed() {
        router.handleBackPressed()
    }

    /**
     * With an empty fragment back stack, this routes to exit instead of letting the default back
     * handling finish the activity; otherwise the default behaviour pops the stack.
     */
    fun handleBackPressed() {
        if (supportFragmentManager.backStackEntryCount == 0) {
            router.toExit()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Showing the player makes the menu INVISIBLE (its space is kept) and the player container
     * VISIBLE. Hiding the player shows the menu again and makes the player container GONE.
     */
    fun togglePlayerVisibility(playerVisible: Boolean) {
        binding.collapsibleNavMenu.visibility = when (playerVisible) {
            true -> View.INVISIBLE
            false -> View.VISIBLE
        }
        binding.containerPlayer.visibility = when (playerVisible) {
            false -> View.GONE
            true -> View.VISIBLE
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the menu's width in the layout, so the container width
     * computed in onCreate still fits.
     */
    fun toggleNavBarVisibility(isVisible: Boolean) {
        binding.collapsibleNavMenu.visibility = when (isVisible) {
            false -> View.INVISIBLE
            true -> View.VISIBLE
        }
    }

    fun configureScreen() {
        window.configureForSber()
    }

    fun observeOnMainContainerVisibility(): StateFlow<Boolean> = mainContainerVisibility.asStateFlow()

    /**
     * Reads and then writes the first-launch flag, so after a successful save later calls return
     * false. Any Throwable from reading or saving yields false.
     */
    fun isFirstLaunch(): Boolean {
        return try {
            val isFirstLaunch = prefs.isFirstLaunch()
            if (isFirstLaunch) prefs.saveFirstLaunch()
            isFirstLaunch
        } catch (_: Throwable) {
            false
        }
    }

    /**
     * clear() first drops items left from an earlier call. Either choice, individual or legal
     * person, removes the menu, opens the report form full screen for that page type and content,
     * and sends the COMPLAIN choose-type event.
     */
    fun showPersonTypeMenu(contentType: ContentType, contentId: String) {
        binding.rightSideMenu.clear()

        binding.rightSideMenu.addItem(getString(R.string.individual_person)) {
            binding.rightSideMenu.remove()
            val pageType = PageType.INDIVIDUAL
            feedbackFormKoinApi.getReportFormFragment(
                ReportFormArgs(
                    contentType = contentType,
                    pageType = pageType,
                    contentId = contentId,
                )
            ).also {
                router.toFullScreenFragment(it)
            }
            sendComplainChoosePersonTypeEvent(pageType)
        }

        binding.rightSideMenu.addItem(getString(R.string.legal_person)) {
            binding.rightSideMenu.remove()
            val pageType = PageType.LEGAL
            feedbackFormKoinApi.getReportFormFragment(
                ReportFormArgs(
                    contentType = contentType,
                    pageType = pageType,
                    contentId = contentId,
                )
            ).also {
                router.toFullScreenFragment(it)
            }
            sendComplainChoosePersonTypeEvent(pageType)
        }

        binding.rightSideMenu.setTitle(getString(R.string.complain))
        binding.rightSideMenu.toggle(true)
    }

    fun setPersonTypeMenuStateListener(listener: RightSideMenu.StateListener?) {
        binding.rightSideMenu.setStateListener(listener)
    }

    /**
     * The RESULT value sent is the page type's fullName.
     */
    fun sendComplainChoosePersonTypeEvent(personType: PageType) {
        analyticsProvider.sendEvent(
            TvAnalyticsEventsEnum.COMPLAIN,
            mapOf(
                AnalyticsKeys.ACTION to AnalyticsActions.CHOOSE_TYPE,
                AnalyticsKeys.RESULT to personType.fullName,
            ),
        )
    }

    /**
     * Overrides the base sign-in analytics hook so that it does nothing.
     */
    override fun handleAnalyticsLoginEvent(aeSource: String?, eventElementLink: String?) {
        // не отправляем аналитику
    }

    override fun openRuPassAuth(fragment: Fragment, isFullscreen: Boolean) {
        router.openRuPassAuth(fragment, isFullscreen)
    }

    override fun closeRuPassAuth() {
        router.closeFullScreenFragment()
    }

    /**
     * Maps sign-in view events to navigation. The auth screen opens full screen only for
     * SignInByQrFullscreen; the terms screen always opens full screen; close removes the
     * full-screen fragment. Success calls loginCallback with isSignUp and "LOGIN_SUCCESS", and
     * both error events call errorCallback; a null callback means nothing runs.
     */
    override fun renderRuPassViewEvent(event: RuPassAuthViewEvent) {
        when (event) {
            is RuPassAuthViewEvent.OpenTvRupassAuthFragment -> openRuPassAuth(
                fragment = getRuPassAuth().getTvAuthScreenFragment(
                    startDestination = event.startDestination,
                    sourceTitle = event.sourceTitle,
                    sourceAnalyticsName = event.sourceAnalyticsName,
                ),
                isFullscreen = event.startDestination == StartDestination.SignInByQrFullscreen,
            )
            is RuPassAuthViewEvent.OpenRupassTermsFragment -> openRuPassAuth(
                fragment = getRuPassAuth().getTermsScreenFragment(),
                isFullscreen = true,
            )
            RuPassAuthViewEvent.CloseRupassAuthFragment -> closeRuPassAuth()
            is RuPassAuthViewEvent.LoginSuccess -> loginCallback?.invoke(
                event.isSignUp,
                "LOGIN_SUCCESS",
            )

            is RuPassAuthViewEvent.InvokeGeneralErrorAction,
            is RuPassAuthViewEvent.ShowLoginErrorNotification,
            -> errorCallback?.invoke()

            // The TV screen shows none of the other sign-in events.
            else -> Unit
        }
    }

    override fun closeReportForm() {
        router.closeFullScreenFragment()
    }

    override fun closeReportSuccess() {
        router.closeFullScreenFragment()
    }

    /**
     * On success the report success fragment replaces the form full screen; on failure the form
     * stays and the send-error popup appears at bottom-end.
     */
    override fun onReportFormSent(isSuccess: Boolean) {
        when (isSuccess) {
            true -> {
                feedbackFormKoinApi.getReportSuccessFragment().also {
                    router.toFullScreenFragment(it)
                }
            }
            false -> {
                showNotification(
                    iconRes = R.drawable.ic_more_menu_warning,
                    text = getString(R.string.complain_send_error),
                    gravity = Gravity.END.or(Gravity.BOTTOM),
                )
            }
        }
    }

    companion object
}
