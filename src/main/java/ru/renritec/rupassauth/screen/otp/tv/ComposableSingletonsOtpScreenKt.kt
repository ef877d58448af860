/*
 * Holds two composable lambdas as file-level values: one draws the uikit error drawable as an
 * icon, the other renders OtpScreen with no arguments.
 */
package ru.renritec.rupassauth.screen.otp.tv

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import ru.renritec.uikit.tv.R as UikitR

@Suppress("TestFunctionName", "ComposableLambdaParameterNaming", "ktlint")
internal val errorIcon: @Composable () -> Unit = @Composable {
  // The icon has no content description, so accessibility services skip it, and Color.Unspecified
  // leaves the drawable's own colors untinted.
  Icon(
    painter = painterResource(UikitR.drawable.ic_error),
    contentDescription = null,
    tint = Color.Unspecified,
  )
}

@Suppress("TestFunctionName")
internal val defaultOtpScreen: @Composable () -> Unit = @Composable {
  // No arguments are passed, so every OtpScreen parameter takes its default.
  OtpScreen()
}
