/*
 * Dialog form of the push-disabled prompt that does the presenter's work itself: its click
 * listeners log analytics and route to the app settings directly. Dependencies come from two
 * injectors, with the Dagger component filling the @Inject fields in the initializer and Koin
 * providing the router lazily, so both must be set up before an instance is created.
 */
package ru.renritec.rutubecore.ui.fragment.pushdisabled

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.target

import javax.inject.Inject

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import ru.renritec.common.navigation.routers.AppSettingsRouter
import ru.renritec.rutubecore.R
import ru.renritec.rutubecore.application.RtApp
import ru.renritec.rutubecore.databinding.PushDisabledDialogBinding
import ru.renritec.rutubecore.manager.analytics.push.PushAnalyticsLogger
import ru.renritec.rutubecore.ui.fragment.dialogs.BaseDialog

class PushDisabledDialog : BaseDialog(), KoinComponent {

    // Exposed as a plain field so it does not clash with Fragment.getContext()
    @JvmField
    @Inject
    var context: Context? = null

    @Inject
    internal lateinit var pushAnalyticsLogger: PushAnalyticsLogger

    /**
     * Resolved from Koin on first access, which happens only when the settings button is clicked.
     */
    private val appSettingsRouter: AppSettingsRouter by inject()

    private lateinit var binding: PushDisabledDialogBinding

    /**
     * Runs at construction, before any lifecycle callback, so the injected logger is ready by the
     * time a listener fires.
     */
    init {
        RtApp.component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The image view sits in an included layout, reached through pushDisablesLayout.
        val imageContainer = binding.pushDisablesLayout.imageContainer
        SingletonImageLoader.get(imageContainer.context).enqueue(
            ImageRequest.Builder(imageContainer.context)
                .data(R.drawable.ic_push_container)
                .target(imageContainer)
                .build()
        )
        initListeners()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): FrameLayout {
        binding = PushDisabledDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    fun initListeners() {
        binding.pushDisablesLayout.apply {
            buttonOpenAppSettingsScreen.setOnClickListener() {
                pushAnalyticsLogger.onShowedSystemAlertPushDisabled("click")
                dismiss()
                // Logs the settings-open event with the fixed source "session", the same value
                // PushDisabledPresenter.openAppSettingsScreen sends.
                pushAnalyticsLogger.onOpenAppSettingsScreen("session")
                appSettingsRouter.toAppSettings()
            }
            imageClose.setOnClickListener {
                pushAnalyticsLogger.onShowedSystemAlertPushDisabled("cancel")
                dismiss()
            }
        }
    }

    companion object {
        fun createInstance() = PushDisabledDialog()
    }
}
