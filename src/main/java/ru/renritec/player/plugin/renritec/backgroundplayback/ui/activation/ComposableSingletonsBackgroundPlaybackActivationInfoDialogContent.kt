package ru.renritec.player.plugin.renritec.backgroundplayback.ui.activation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import kotlinx.collections.immutable.persistentListOf
import ru.renritec.player.plugin.renritec.backgroundplayback.R
import ru.renritec.uikit.theme.RenritecColor
import ru.renritec.uikit.theme.extendedColors

/**
 * This object holds a cache of composable expressions as lambdas. When a composable does not
 * capture anything from its environment, we can store the lambda instances in a static cache
 * to conserve dex/APK size. This cache is internal to the module and as a result not
 * part of public API.
 */
internal object `ComposableSingletons$BackgroundPlaybackActivationInfoDialogContentKt` {
  /**
   * Close icon with a null contentDescription, so accessibility services announce nothing for the
   * icon itself. It captures no state, so this one instance is shared by every composition that
   * uses it.
   */
  internal val lambda_1: @Composable () -> Unit = {
    Icon(
      imageVector = Icons.Outlined.Close,
      contentDescription = null,
      tint = MaterialTheme.extendedColors.neutral300to500
    )
  }
  /**
   * The label is uppercased at composition time. Kotlin's uppercase() without a locale uses the
   * root locale. Size 14sp on a 16sp line height; the landscape label uses 16sp SemiBold and keeps
   * its case.
   */
  internal val lambda_2: @Composable RowScope.() -> Unit = {
    Text(
      text = stringResource(R.string.plugin_background_playback_activation_info_enter_to_auth).uppercase(),
      color = RenritecColor.white,
      fontSize = 14.sp,
      fontWeight = FontWeight.Normal,
      textAlign = TextAlign.Center,
      lineHeight = 16.sp
    )
  }
  // Sample options with no-op callbacks.
  internal val lambda_3: @Composable () -> Unit = {
    val options = persistentListOf(
      BackgroundPlaybackActivationInfoViewModel.ActivationInfoOption(
        R.drawable.ic_plugin_background_playback_activation_info_option_watch,
        R.string.plugin_background_playback_activation_info_option_watch
      ),
      BackgroundPlaybackActivationInfoViewModel.ActivationInfoOption(
        R.drawable.ic_plugin_background_playback_activation_info_option_notification,
        R.string.plugin_background_playback_activation_info_option_notification
      ),
      BackgroundPlaybackActivationInfoViewModel.ActivationInfoOption(
        R.drawable.ic_plugin_background_playback_activation_info_option_reaction,
        R.string.plugin_background_playback_activation_info_option_reaction
      )
    )
    BackgroundPlaybackDisableDialogContent(
      options,
      { },
      { }
    )
  }
}
