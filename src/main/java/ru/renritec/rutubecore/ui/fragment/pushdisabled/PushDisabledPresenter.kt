/*
 * Backs the push-disabled bottom sheet: it forwards the view's click or cancel key to the push
 * analytics logger and, for the settings action, logs the open event and hands off to the
 * app-settings router. Dagger fills its fields at construction and Koin supplies the router lazily
 * on first use.
 */
package ru.renritec.rutubecore.ui.fragment.pushdisabled

import android.content.Context

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.MvpView

import javax.inject.Inject

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import ru.renritec.common.navigation.routers.AppSettingsRouter
import ru.renritec.rutubecore.application.RtApp
import ru.renritec.rutubecore.manager.analytics.push.PushAnalyticsLogger

@InjectViewState
class PushDisabledPresenter : MvpPresenter<MvpView>(), KoinComponent {

    private val appSettingsRouter: AppSettingsRouter by inject()

    @Inject
    lateinit var context: Context

    @Inject
    internal lateinit var pushAnalyticsLogger: PushAnalyticsLogger

    init {
        RtApp.component.inject(this)
    }

    fun sendPushDisabledBottomSheetDialogFragmentAnalitics(key: String) {
        pushAnalyticsLogger.onShowedSystemAlertPushDisabled(key)
    }

    fun openAppSettingsScreen() {
        pushAnalyticsLogger.onOpenAppSettingsScreen("session")
        appSettingsRouter.toAppSettings()
    }
}
