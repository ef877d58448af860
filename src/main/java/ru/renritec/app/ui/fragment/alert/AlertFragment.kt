/*
 * Shows one alert, in a tab or fullscreen, whose image, title, subtitle and one or two buttons are
 * all chosen from an AlertType passed by ordinal in the fragment arguments. createInstance packs
 * the type, an optional format argument, an optional source screen name and a fullscreen flag into
 * the Bundle. onViewCreated reads them back and runs each setup step in turn. The action for a
 * button is picked when it is clicked; that choice may first report to AlertViewModel and then
 * navigate through the router. Clearing history and logging out come back from the view model as
 * side effects, which then drive navigation.
 */
package ru.renritec.app.ui.fragment.alert

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.target.ImageViewTarget
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.renritec.app.R
import ru.renritec.app.databinding.FragmentAlertBinding
import ru.renritec.app.ui.fragment.base.TvBaseFragment
import ru.renritec.core.delegate.viewbinding.viewBindingFragment
import ru.renritec.uikit.utils.px
import ru.renritec.uikit.tv.R as TvR

class AlertFragment : TvBaseFragment(R.layout.fragment_alert) {

    private val binding by viewBindingFragment(FragmentAlertBinding::bind)

    private val viewModel: AlertViewModel by viewModel()

    /**
     * Leaves fullscreen first when the alert was opened that way, then switches to the main tab;
     * the lambda's type is Unit? because of the safe router call.
     */
    private val toMainAction = {
        closeFullscreenIfNeeded()
        router()?.selectTab("MAIN_TAB")
    }

    /**
     * A fullscreen alert is closed as a fullscreen fragment and any other as the top fragment, so
     * the flag must match how the alert was shown.
     */
    private val closeAlertAction = {
        if (arguments?.getBoolean(IS_FULLSCREEN) == true) {
            router()?.closeFullScreenFragment()
        } else {
            router()?.closeTopFragment()
        }
    }

    /**
     * This action and logoutAction only start view-model work; navigation follows later, when the
     * matching side effect reaches observeSideEffect.
     */
    private val clearHistoryAction = {
        viewModel.clearHistory()
    }

    private val logoutAction = {
        viewModel.logout()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let { bundle ->
            val type = AlertType.values()[bundle.getInt(ALERT_TYPE)]
            observeSideEffect()
            setupImg(type)
            setupTitle(type)
            setupSubtitle(type)
            setupFirstBtn(type)
            setupSecondBtn(type)
        }
    }

    private fun observeSideEffect() {
        // flowWithLifecycle collects only while the view lifecycle is at least STARTED, and
        // launchIn on the view scope cancels collection when the view is destroyed.
        viewModel.sideEffectFlow
            .flowWithLifecycle(viewLifecycleOwner.lifecycle)
            .onEach {
                when (it) {
                    SideEffects.HistoryCleared -> onHistoryCleared()
                    SideEffects.Logout -> onLogout()
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun setupImg(alertType: AlertType) {
        val img = getImgRes(alertType)
        // The two error types get a fixed 230 by 140 size converted by px, and reassigning
        // layoutParams makes the view apply it. For example, GENERAL_ERROR is resized, while
        // NO_INTERNET keeps the size from the layout.
        if (alertType == AlertType.UNEXPECTED_LOGOUT || alertType == AlertType.GENERAL_ERROR) {
            binding.alertImg.layoutParams.let {
                it.width = 230.px
                it.height = 140.px
                binding.alertImg.layoutParams = it
            }
        }
        // Hidden for types with no image, such as HISTORY_CLEAR or ENSURE_LOGOUT; otherwise Coil
        // loads the drawable resource into the view asynchronously.
        binding.alertImg.isVisible = img != null
        img?.let {
            val imageView = binding.alertImg
            val loader = SingletonImageLoader.get(imageView.context)
            val request = ImageRequest.Builder(imageView.context)
                .data(it)
                .target(ImageViewTarget(imageView))
                .build()
            loader.enqueue(request)
        }
    }

    /**
     * setupSubtitle also calls this to choose the subtitle style, so giving a type an image
     * changes how its subtitle looks as well.
     */
    private fun getImgRes(alertType: AlertType): Int? {
        return when (alertType) {
            AlertType.SUBSCRIPTIONS_EMPTY -> R.drawable.ic_subscriptions_empty
            AlertType.HISTORY_EMPTY -> R.drawable.ic_history_empty
            AlertType.WATCH_LATER_EMPTY -> R.drawable.ic_subscriptions_channels
            AlertType.NO_INTERNET -> R.drawable.internet_not_available
            AlertType.PLAYLISTS_EMPTY -> R.drawable.ic_playlists_empty
            AlertType.GENERAL_ERROR, AlertType.UNEXPECTED_LOGOUT -> {
                R.drawable.ic_general_error
            }
            else -> null
        }
    }

    private fun getTitleRes(alertType: AlertType): Int? {
        return when (alertType) {
            AlertType.SUBSCRIPTIONS_EMPTY -> R.string.subscriptions_channels_title
            AlertType.HISTORY_EMPTY -> R.string.history_title
            AlertType.WATCH_LATER_EMPTY -> R.string.watch_later_title
            AlertType.NO_INTERNET -> R.string.no_internet_title
            AlertType.PLAYLISTS_EMPTY -> R.string.playlists_empty_title
            AlertType.GENERAL_ERROR -> R.string.something_wrong
            AlertType.UNEXPECTED_LOGOUT -> R.string.unexpected_logout_title
            AlertType.HISTORY_CLEAR -> R.string.history_clean_title
            AlertType.ENSURE_LOGOUT -> R.string.ensure_logout_title
            AlertType.ENSURE_REMOVE_FAVORITE_PLAYLIST -> R.string.ensure_remove_favorite_playlist_title
            else -> null
        }
    }

    private fun getSubtitleRes(alertType: AlertType): Int? {
        return when (alertType) {
            AlertType.SUBSCRIPTIONS_EMPTY -> R.string.subscriptions_channels_subtitle
            AlertType.HISTORY_EMPTY -> R.string.history_subtitle
            AlertType.WATCH_LATER_EMPTY -> R.string.watch_later_subtitle
            AlertType.NO_INTERNET -> R.string.no_internet_subtitle
            AlertType.PLAYLISTS_EMPTY -> R.string.playlists_empty_subtitle
            AlertType.GENERAL_ERROR -> R.string.already_fixing
            AlertType.UNEXPECTED_LOGOUT -> R.string.unexpected_logout_subtitle
            AlertType.ENSURE_REMOVE_FAVORITE_PLAYLIST -> R.string.ensure_remove_favorite_playlist_subtitle
            AlertType.ENSURE_UNSUBSCRIBE -> R.string.ensure_unsubscribe_subtitle
            else -> null
        }
    }

    /**
     * This when has no else branch, so a new AlertType must get a label here before the code
     * compiles; the other lookups fall back to null.
     */
    private fun getFirstBtnRes(alertType: AlertType): Int {
        return when (alertType) {
            AlertType.SUBSCRIPTIONS_EMPTY -> R.string.toMain
            AlertType.HISTORY_EMPTY -> R.string.toMain
            AlertType.WATCH_LATER_EMPTY -> R.string.toMain
            AlertType.NO_INTERNET -> R.string.try_again_button
            AlertType.HISTORY_CLEAR -> R.string.no
            AlertType.PLAYLISTS_EMPTY -> R.string.toMain
            AlertType.GENERAL_ERROR -> R.string.toMain
            AlertType.UNEXPECTED_LOGOUT -> R.string.toMain
            AlertType.ENSURE_LOGOUT -> R.string.stay
            AlertType.ENSURE_REMOVE_FAVORITE_PLAYLIST -> R.string.cancel
            AlertType.ENSURE_UNSUBSCRIBE -> R.string.no
        }
    }

    /**
     * Only the four confirmation types return a label; null makes setupSecondBtn hide the button.
     */
    private fun getSecondBtnRes(alertType: AlertType): Int? {
        return when (alertType) {
            AlertType.HISTORY_CLEAR -> R.string.clear
            AlertType.ENSURE_LOGOUT -> R.string.quit
            AlertType.ENSURE_REMOVE_FAVORITE_PLAYLIST -> R.string.delete
            AlertType.ENSURE_UNSUBSCRIBE -> R.string.yes
            else -> null
        }
    }

    private fun closeFullscreenIfNeeded() {
        if (arguments?.getBoolean(IS_FULLSCREEN) == true) {
            router()?.closeFullScreenFragment()
        }
    }

    /**
     * Runs inside the click listener, so the view-model calls in a branch fire on each click, just
     * before the returned lambda is invoked. Example: the first button of ENSURE_UNSUBSCRIBE
     * reports unsubscribeAction(false, screen) and then closes the alert. Without FROM_SCREEN the
     * report is skipped, but the alert still closes.
     */
    private fun getFirstAction(alertType: AlertType): (() -> Unit?)? {
        return when (alertType) {
            AlertType.SUBSCRIPTIONS_EMPTY -> toMainAction
            AlertType.HISTORY_EMPTY -> toMainAction
            AlertType.WATCH_LATER_EMPTY -> toMainAction
            AlertType.NO_INTERNET -> closeAlertAction
            AlertType.PLAYLISTS_EMPTY -> {
                viewModel.sendToMainTabFromEmptyPlaylistsEvent()

                toMainAction
            }
            AlertType.HISTORY_CLEAR -> closeAlertAction
            AlertType.GENERAL_ERROR -> toMainAction
            AlertType.UNEXPECTED_LOGOUT -> toMainAction
            AlertType.ENSURE_LOGOUT -> closeAlertAction
            AlertType.ENSURE_REMOVE_FAVORITE_PLAYLIST -> {
                arguments?.getString(FROM_SCREEN)?.let { fromScreen ->
                    viewModel.removeFavoritePlaylistAction(false, fromScreen)
                }

                closeAlertAction
            }

            AlertType.ENSURE_UNSUBSCRIBE -> {
                arguments?.getString(FROM_SCREEN)?.let { fromScreen ->
                    viewModel.unsubscribeAction(false, fromScreen)
                }

                closeAlertAction
            }
        }
    }

    /**
     * Mirrors getFirstAction for the confirmation types and passes true for the confirmed choice;
     * HISTORY_CLEAR and ENSURE_LOGOUT do not close here and rely on the side effects instead.
     */
    private fun getSecondAction(alertType: AlertType): (() -> Unit?)? {
        return when (alertType) {
            AlertType.SUBSCRIPTIONS_EMPTY -> null
            AlertType.HISTORY_EMPTY -> null
            AlertType.WATCH_LATER_EMPTY -> null
            AlertType.NO_INTERNET -> null
            AlertType.PLAYLISTS_EMPTY -> null
            AlertType.HISTORY_CLEAR -> clearHistoryAction
            AlertType.GENERAL_ERROR -> null
            AlertType.UNEXPECTED_LOGOUT -> null
            AlertType.ENSURE_LOGOUT -> logoutAction
            AlertType.ENSURE_REMOVE_FAVORITE_PLAYLIST -> {
                arguments?.getString(FROM_SCREEN)?.let { fromScreen ->
                    viewModel.removeFavoritePlaylistAction(true, fromScreen)
                }

                closeAlertAction
            }

            AlertType.ENSURE_UNSUBSCRIBE -> {
                arguments?.getString(FROM_SCREEN)?.let { fromScreen ->
                    viewModel.unsubscribeAction(true, fromScreen)
                }

                closeAlertAction
            }
        }
    }

    private fun setupTitle(alertType: AlertType) {
        // A type with no title, such as ENSURE_UNSUBSCRIBE, leaves the title view as the layout
        // defines it.
        getTitleRes(alertType)?.let { res ->
            binding.alertTitle.apply {
                setText(res)
                setTextColor(ContextCompat.getColor(requireContext(), TvR.color.white))
                isVisible = true
            }
        }
    }

    private fun setupSubtitle(alertType: AlertType) {
        val subtitle = getSubtitleRes(alertType)
        val img = getImgRes(alertType)
        subtitle?.let { res ->
            if (alertType == AlertType.ENSURE_UNSUBSCRIBE) {
                arguments?.let {
                    it.getString(STRING_ARGS)?.let { channelName ->
                        binding.alertSubtitle.text = getString(res, channelName)
                    }
                }
            } else {
                binding.alertSubtitle.setText(res)
            }

            // With an image the subtitle uses Body under the picture, and without one it uses
            // Title2. setTextAppearance can replace the text color, so the color is applied after
            // it.
            if (img != null) {
                binding.alertSubtitle.setTextAppearance(TvR.style.Body)
            } else {
                binding.alertSubtitle.setTextAppearance(TvR.style.Title2)
            }
            binding.alertSubtitle.apply {
                setTextColor(ContextCompat.getColor(requireContext(), TvR.color.grey_20))
                isVisible = true
            }
        }
    }

    private fun setupFirstBtn(alertType: AlertType) {
        binding.firstBtn.apply {
            // Every type has a first-button label, so this button is always labelled and wired;
            // its action is looked up only when it is clicked.
            setText(getFirstBtnRes(alertType))
            setOnClickListener {
                getFirstAction(alertType)?.invoke()
            }
        }
    }

    private fun setupSecondBtn(alertType: AlertType) {
        val secondBtnTitle = getSecondBtnRes(alertType)
        // Visibility is set on each call, so single-button types hide the button explicitly rather
        // than relying on the layout.
        binding.secondBtn.isVisible = secondBtnTitle != null
        secondBtnTitle?.let {
            binding.secondBtn.apply {
                setText(it)
                setOnClickListener {
                    getSecondAction(alertType)?.invoke()
                }
            }
        }
    }

    private fun onHistoryCleared() {
        // The callback given to clearChildBackStack leaves fullscreen when needed and then opens
        // the HISTORY_EMPTY alert in place of this one.
        router()?.clearChildBackStack {
            closeFullscreenIfNeeded()
            router()?.toAlert(AlertType.HISTORY_EMPTY)
        }
    }

    private fun onLogout() {
        // Fetched once and captured, so the success callback uses this same router instance; if
        // there is no router, nothing happens.
        val router = router() ?: return

        router.closeFullScreenFragment()
        router.closeTopFragment()
        // On a successful sign-in, the login screen is closed as the top fragment and the profile
        // is opened.
        router.startLogin(
            sourceAnalyticsName = "profile",
            successAuthCallback = { _, _ ->
                router.closeTopFragment()
                router.toProfile()
            }
        )
    }

    /**
     * True only for the four empty-state types; every other type, and missing arguments, give
     * false.
     */
    fun isSubmenuFragment(): Boolean {
        val alertType = arguments?.getInt(ALERT_TYPE)?.let { AlertType.values()[it] }

        return when (alertType) {
            AlertType.SUBSCRIPTIONS_EMPTY, AlertType.HISTORY_EMPTY, AlertType.WATCH_LATER_EMPTY, AlertType.PLAYLISTS_EMPTY -> true
            AlertType.NO_INTERNET -> false
            AlertType.HISTORY_CLEAR -> false
            AlertType.GENERAL_ERROR -> false
            AlertType.UNEXPECTED_LOGOUT -> false
            AlertType.ENSURE_LOGOUT -> false
            AlertType.ENSURE_REMOVE_FAVORITE_PLAYLIST -> false
            AlertType.ENSURE_UNSUBSCRIBE -> false
            else -> false
        }
    }

    companion object {
        private const val ALERT_TYPE = "ALERT_TYPE"
        private const val IS_FULLSCREEN = "IS_FULLSCREEN"
        private const val FROM_SCREEN = "FROM_SCREEN"
        private const val STRING_ARGS = "STRING_ARGS"

        /**
         * A null stringArg or fromScreen is not stored, so the later getString calls return null
         * and the dependent formatting or view-model reports are skipped. isFullscreen decides how
         * closeAlertAction and toMainAction dismiss the alert.
         */
        fun createInstance(
            alertType: AlertType,
            stringArg: String?,
            fromScreen: String?,
            isFullscreen: Boolean = false
        ) = AlertFragment().apply {
            arguments = Bundle().apply {
                putInt(ALERT_TYPE, alertType.ordinal)
                stringArg?.let { putString(STRING_ARGS, it) }
                fromScreen?.let { putString(FROM_SCREEN, it) }
                putBoolean(IS_FULLSCREEN, isFullscreen)
            }
        }
    }
}
