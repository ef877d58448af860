package ru.renritec.player.plugin.renritec.backgroundplayback.ui.activation

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import ru.renritec.common.universaldialog.core.UniversalDialogDisplayStrategyResolver
import ru.renritec.common.universaldialog.main.MainUniversalDialogFragment
import ru.renritec.multiplatform.core.utils.coroutines.observeAsTrigger
import ru.renritec.player.plugin.renritec.backgroundplayback.ui.activation.navigation.BackgroundPlaybackActivationInfoDialogArgs

internal class BackgroundPlaybackActivationInfoDialog : MainUniversalDialogFragment() {

    override val displayStrategyResolver: UniversalDialogDisplayStrategyResolver
        get() = UniversalDialogDisplayStrategyResolver.BOTTOM_SHEET_AUTO_FULLSCREEN

    val viewModel by viewModels<BackgroundPlaybackActivationInfoViewModel>()

    override val header: @Composable () -> Unit = { BackgroundPlaybackDisableDialogHeaderLogic() }

    override val content: @Composable () -> Unit = {
        val options = viewModel.options

        val configurationState = viewModel.configurationState
        val isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        // Так можно определить размер экрана. Я использовал вот подход - если экран больше 600
        // дп, значит явно это не телефон, считаем это за планшет.
        val isTablet = resources.configuration.smallestScreenWidthDp >= 600
        val configurationStateCollected by configurationState.collectAsState(BackgroundPlaybackActivationInfoViewModel.ConfigurationState(isTablet, isLandscape))

        if (configurationStateCollected.isLandscapeMode && !configurationStateCollected.isTablet) {
            // The landscape layout is used only on phones in landscape. Tablets keep the regular
            // layout in either orientation. The collected state starts from the current resources,
            // so the first frame already picks the right layout.
            BackgroundPlaybackDisableDialogContentLandscape(
                optionList = options,
                closeDialog = {
                    viewModel.onDialogClose()
                    dismiss()
                },
                openAuth = {
                    viewModel.onOpenAuthClick()
                    dismiss()
                },
            )
        } else {
            // Both buttons notify the view model before calling dismiss().
            BackgroundPlaybackDisableDialogContent(
                optionList = options,
                closeDialog = {
                    viewModel.onDialogClose()
                    dismiss()
                },
                openAuth = {
                    viewModel.onOpenAuthClick()
                    dismiss()
                },
            )
        }
    }

    /**
     * Each configuration change is passed on to the view model.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        viewModel.onConfigurationChanged(newConfig)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model hears that the screen closed only after the exit animation ends, not at
        // dismiss(). It is keyed by the managerId from the arguments.
        exitAnimationEndedEvent.observeAsTrigger(lifecycleScope) {
            viewModel.onScreenClosed(getArgs().managerId)
        }
    }

    companion object {

        fun getInstance(args: BackgroundPlaybackActivationInfoDialogArgs): BackgroundPlaybackActivationInfoDialog {
            return BackgroundPlaybackActivationInfoDialog().apply {
                arguments = bundleOf(
                    BACKGROUND_PLAYBACK_ACTIVATION_INFO_DIALOG_ARGS to args,
                )
            }
        }

        /**
         * Both getInstance and getArgs use this key, so changing the string affects writing and
         * reading alike.
         */
        private const val BACKGROUND_PLAYBACK_ACTIVATION_INFO_DIALOG_ARGS =
            "ACTIVATION_DIALOG_INFO_ARGS"

        /**
         * This throws if the dialog was not built through getInstance. requireArguments() fails
         * without arguments, and the cast fails if the stored value is missing or of another type.
         */
        fun BackgroundPlaybackActivationInfoDialog.getArgs(): BackgroundPlaybackActivationInfoDialogArgs =
            requireArguments().getSerializable(BACKGROUND_PLAYBACK_ACTIVATION_INFO_DIALOG_ARGS) as BackgroundPlaybackActivationInfoDialogArgs
    }
}
