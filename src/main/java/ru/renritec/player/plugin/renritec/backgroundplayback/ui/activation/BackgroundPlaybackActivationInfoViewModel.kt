/*
 * Holds the state of the background playback activation info dialog: three fixed icon and title
 * options, the button last clicked, and a stream of layout flags. The click handlers only record
 * AUTH or CLOSE. onScreenClosed then combines that choice with the manager id and hands it to
 * ScreenResultDispatcher, so a click counts only if it happens before the close.
 * onConfigurationChanged emits orientation and tablet flags from a coroutine.
 */
package ru.renritec.player.plugin.renritec.backgroundplayback.ui.activation

import android.content.res.Configuration

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

import ru.renritec.common.navigation.ScreenResultDispatcher
import ru.renritec.player.plugin.renritec.backgroundplayback.R
import ru.renritec.player.plugin.renritec.backgroundplayback.ui.activation.navigation.BackgroundPlaybackActivationInfoDialogResult

internal class BackgroundPlaybackActivationInfoViewModel : ViewModel() {

    /**
     * Stays NONE until a click handler runs; a later click overwrites an earlier one, so only the
     * last click is reported.
     */
    private var action: BackgroundPlaybackActivationInfoDialogResult.ClickAction =
        BackgroundPlaybackActivationInfoDialogResult.ClickAction.NONE

    /**
     * Has no replay, so a state emitted while nothing is collecting is dropped; collectors get
     * only states emitted after they subscribe.
     */
    private val configurationStateFlow = MutableSharedFlow<ConfigurationState>()
    val configurationState: SharedFlow<ConfigurationState> =
        configurationStateFlow.asSharedFlow()

    val options: PersistentList<ActivationInfoOption> = persistentListOf(
        ActivationInfoOption(
            iconRes = R.drawable.ic_plugin_background_playback_activation_info_option_watch,
            titleRes = R.string.plugin_background_playback_activation_info_option_watch,
        ),
        ActivationInfoOption(
            iconRes = R.drawable.ic_plugin_background_playback_activation_info_option_notification,
            titleRes = R.string.plugin_background_playback_activation_info_option_notification,
        ),
        ActivationInfoOption(
            iconRes = R.drawable.ic_plugin_background_playback_activation_info_option_reaction,
            titleRes = R.string.plugin_background_playback_activation_info_option_reaction,
        ),
    )

    fun onOpenAuthClick() {
        action = BackgroundPlaybackActivationInfoDialogResult.ClickAction.AUTH
    }

    fun onDialogClose() {
        action = BackgroundPlaybackActivationInfoDialogResult.ClickAction.CLOSE
    }

    /**
     * Success is true only when AUTH or CLOSE was recorded. Closing without a click sends action
     * NONE with success false.
     */
    fun onScreenClosed(managerId: String) {
        val result = BackgroundPlaybackActivationInfoDialogResult(
            managerId = managerId,
            action = action,
            success = action != BackgroundPlaybackActivationInfoDialogResult.ClickAction.NONE,
        )
        ScreenResultDispatcher.getInstance().dispatchResult(result)
    }

    /**
     * Returns the launched Job so callers can cancel or join it. Example: portrait with
     * smallestScreenWidthDp 720 gives isTablet true and isLandscapeMode false.
     */
    fun onConfigurationChanged(newConfig: Configuration): Job = viewModelScope.launch {
        val isLandscapeMode = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
        // Smallest width of 600dp and more is treated as a tablet
        val isTablet = newConfig.smallestScreenWidthDp >= 600
        configurationStateFlow.emit(
            ConfigurationState(
                isTablet = isTablet,
                isLandscapeMode = isLandscapeMode
            )
        )
    }

    internal data class ActivationInfoOption(
        @DrawableRes val iconRes: Int,
        @StringRes val titleRes: Int,
    )

    internal data class ConfigurationState(
        val isTablet: Boolean,
        val isLandscapeMode: Boolean,
    )
}
