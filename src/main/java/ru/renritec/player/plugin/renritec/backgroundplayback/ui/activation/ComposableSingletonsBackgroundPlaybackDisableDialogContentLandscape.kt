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
internal object `ComposableSingletons$BackgroundPlaybackDisableDialogContentLandscapeKt` {
  /**
   * Same Close icon and tint as the portrait content. It captures nothing, so a single shared
   * instance is reused across recompositions.
   */
  internal val lambda_1: @Composable () -> Unit = {
    Icon(
      imageVector = Icons.Outlined.Close,
      contentDescription = null,
      tint = MaterialTheme.extendedColors.neutral300to500
    )
  }
  /**
   * Unlike the portrait label, this text keeps the string resource's own case. Size 16sp on a 20sp
   * line height, SemiBold instead of Normal. White text with centered alignment matches the
   * portrait variant.
   */
  internal val lambda_2: @Composable RowScope.() -> Unit = {
    Text(
      text = stringResource(R.string.plugin_background_playback_activation_info_enter_to_auth),
      color = RenritecColor.white,
      fontSize = 16.sp,
      fontWeight = FontWeight.SemiBold,
      textAlign = TextAlign.Center,
      lineHeight = 20.sp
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
    BackgroundPlaybackDisableDialogContentLandscape(
      options,
      { },
      { }
    )
  }
}
