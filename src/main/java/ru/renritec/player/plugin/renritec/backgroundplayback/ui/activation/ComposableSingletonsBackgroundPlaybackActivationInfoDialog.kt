package ru.renritec.player.plugin.renritec.backgroundplayback.ui.activation

import androidx.compose.runtime.Composable

/**
 * This object holds a cache of composable expressions as lambdas. When a composable does not
 * capture anything from its environment, we can store the lambda instances in a static cache
 * to conserve dex/APK size. This cache is internal to the module and as a result not
 * part of public API.
 */
internal object `ComposableSingletons$BackgroundPlaybackActivationInfoDialogKt` {
  /**
   * Empty body: invoking this lambda emits nothing into the composition.
   */
  internal val lambda_1: @Composable () -> Unit = {
  }
}
