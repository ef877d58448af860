/*
 * An abstract activity base that runs a RuPass sign-in flow through a view model and turns its
 * output into UI. onCreate builds the view model from the subclass's authorization manager and
 * observes its state and event streams. The entry points login, loginForTv, bindPhone and
 * openTerms forward to the view model and store callbacks that later events invoke. State updates
 * show or hide a full-window progress overlay. Events show popup notifications, open or close auth
 * fragments through subclass hooks, or fire the stored callbacks.
 */
package ru.renritec.rutubecore.ui.auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import org.koin.android.ext.android.inject
import ru.renritec.core.ResourcesProvider
import ru.renritec.multiplatform.core.notifications.core.PopupNotificationManager
import ru.renritec.rupassauth.api.RuPassAuth
import ru.renritec.rupassauth.api.StartDestination
import ru.renritec.rutubecore.R
import ru.renritec.rutubecore.manager.auth.CoreRuPassAuthorizationManager

@Suppress("LongParameterList", "TooManyFunctions")
abstract class BaseAuthActivity : AppCompatActivity() {

    val resourcesProvider: ResourcesProvider by inject()

    /**
     * Null until initNewAuthViewModel runs, so entry points called before onCreate do nothing
     * because of the safe calls.
     */
    private var ruPassAuthViewModel: RuPassAuthViewModel? = null

    /**
     * Replaced by each entry point that takes one, and invoked only on a LoginSuccess event,
     * always with "LOGIN_SUCCESS" as the source.
     */
    var loginCallback: ((isSignUp: Boolean, source: String) -> Unit)? = null
        private set
    /**
     * Invoked only on InvokeGeneralErrorAction; openTerms replaces this one but keeps whatever
     * loginCallback was set before.
     */
    var errorCallback: (() -> Unit)? = null
        private set

    /**
     * The overlay currently attached to the decor root, or null when none is shown.
     */
    private var progressView: View? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate so the observers are bound to this activity's lifecycle.
        initNewAuthViewModel()
    }

    fun login(
        source: String? = null,
        eventElementLink: String? = null,
        skipNotification: Boolean = false,
        startDestination: StartDestination = StartDestination.SignIn,
        loginCallback: ((isSignUp: Boolean, source: String) -> Unit)? = null,
        errorCallback: (() -> Unit)? = null
    ) {
        handleAnalyticsLoginEvent(source, eventElementLink)
        ruPassAuthViewModel?.login(
            skipNotification = skipNotification,
            startDestination = startDestination
        )
        // Callbacks from any earlier request are overwritten, so only the latest caller is
        // notified.
        this.loginCallback = loginCallback
        this.errorCallback = errorCallback
    }

    fun loginForTv(
        sourceTitle: String?,
        sourceAnalyticsName: String?,
        startDestination: StartDestination,
        loginCallback: ((isSignUp: Boolean, source: String) -> Unit)?,
        errorCallback: (() -> Unit)?
    ) {
        // Unlike login, this path sends no analytics event.
        ruPassAuthViewModel?.loginForTv(
            sourceTitle = sourceTitle,
            sourceAnalyticsName = sourceAnalyticsName,
            startDestination = startDestination
        )
        this.loginCallback = loginCallback
        this.errorCallback = errorCallback
    }

    fun bindPhone(
        source: String? = null,
        skipNotification: Boolean = false,
        loginCallback: ((isSignUp: Boolean, source: String) -> Unit)? = null,
        errorCallback: (() -> Unit)? = null
    ) {
        handleAnalyticsLoginEvent(source, null)
        ruPassAuthViewModel?.bindPhone(skipNotification)
        this.loginCallback = loginCallback
        this.errorCallback = errorCallback
    }

    fun openTerms(
        skipNotification: Boolean = false,
        errorCallback: (() -> Unit)? = null
    ) {
        ruPassAuthViewModel?.openTerms(skipNotification)
        this.errorCallback = errorCallback
    }

    /**
     * Draws only when the decor root is a FrameLayout; on any other root type the call has no
     * effect.
     */
    open fun showProgress() {
        val root = window.decorView.rootView

        if (root is FrameLayout) {
            // Removes any existing overlay first, so repeated calls leave at most one attached.
            hideProgress()
            // Root is passed as parent only to resolve layout params; attachToRoot is false, so
            // addView below attaches it exactly once.
            progressView = LayoutInflater.from(root.context).inflate(
                R.layout.progress_background,
                root,
                false
            )
            // Forces match-parent in both directions so the overlay covers the whole window; if
            // inflation gave no params, the block is skipped.
            progressView?.layoutParams?.apply {
                height = ViewGroup.LayoutParams.MATCH_PARENT
                width = ViewGroup.LayoutParams.MATCH_PARENT
                progressView?.layoutParams = this
            }
            root.addView(progressView)
        }
    }

    open fun hideProgress() {
        val root = window.decorView.rootView

        if (root is FrameLayout) {
            progressView?.let {
                root.removeView(it)
            }
            // Cleared only inside the FrameLayout branch, matching the only case in which
            // showProgress attaches anything.
            progressView = null
        }
    }

    fun initNewAuthViewModel() {
        // The provider is scoped to this activity, so it returns the existing view model after a
        // configuration change, and the new observers bind to it.
        val viewModelFactory = RuPassAuthViewModelFactory(getRuPassAuthorizationManager())
        ruPassAuthViewModel = ViewModelProvider(this, viewModelFactory)[RuPassAuthViewModel::class.java]
        ruPassAuthViewModel?.viewState?.observe(this, ::renderRuPassViewState)
        ruPassAuthViewModel?.viewEvent?.observe(this, ::renderRuPassViewEvent)
    }

    /**
     * Open so subclasses can handle the TV and terms events, which are ignored here.
     */
    open fun renderRuPassViewEvent(event: RuPassAuthViewEvent) {
        when (event) {
            is RuPassAuthViewEvent.LoginSuccess -> {
                loginCallback?.invoke(event.isSignUp, "LOGIN_SUCCESS")
            }
            RuPassAuthViewEvent.LogoutSuccess -> {
                getPopupNotificationManager().showNotification(
                    message = resourcesProvider.getString(R.string.auth_logout)
                )
            }
            is RuPassAuthViewEvent.OpenRupassAuthFragment -> {
                openRuPassAuth(getRuPassAuth().getAuthScreenFragment(event.startDestination))
            }
            RuPassAuthViewEvent.CloseRupassAuthFragment -> {
                closeRuPassAuth()
            }
            RuPassAuthViewEvent.InvokeGeneralErrorAction -> {
                errorCallback?.invoke()
            }
            RuPassAuthViewEvent.ShowLoginErrorNotification -> {
                getPopupNotificationManager().showAlertNotification(
                    message = resourcesProvider.getString(R.string.auth_error)
                )
            }
            RuPassAuthViewEvent.ShowSignInSuccessNotification -> {
                getPopupNotificationManager().showNotification(
                    message = resourcesProvider.getString(R.string.auth_signin_success)
                )
            }
            RuPassAuthViewEvent.ShowSignUpSuccessNotification -> {
                getPopupNotificationManager().showNotification(
                    message = resourcesProvider.getString(R.string.auth_signup_success)
                )
            }
            RuPassAuthViewEvent.OpenRupassPhoneBindingFragment -> {
                openRuPassAuth(getRuPassAuth().getPhoneBindingScreenFragment())
            }
            is RuPassAuthViewEvent.OpenTvRupassAuthFragment -> {
                // do nothing
            }
            is RuPassAuthViewEvent.OpenRupassTermsFragment -> {
                // do nothing
            }
        }
    }

    /**
     * showLoader maps directly onto the overlay: true shows it, false removes it.
     */
    fun renderRuPassViewState(state: RuPassAuthViewState) {
        if (state.showLoader) {
            showProgress()
        } else {
            hideProgress()
        }
    }

    abstract fun getPopupNotificationManager(): PopupNotificationManager
    abstract fun handleAnalyticsLoginEvent(aeSource: String?, eventElementLink: String?)
    abstract fun getRuPassAuthorizationManager(): CoreRuPassAuthorizationManager

    abstract fun getRuPassAuth(): RuPassAuth
    /**
     * Both calls in this class rely on the default isFullscreen of false.
     */
    abstract fun openRuPassAuth(fragment: Fragment, isFullscreen: Boolean = false)
    abstract fun closeRuPassAuth()
}
