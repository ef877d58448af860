/*
 * Keeps two stored composable lambdas that other screens can pass around as ready-made slot
 * content.
 */
package ru.renritec.rupassauth.screen.password.tv

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import ru.renritec.uikit.tv.R

/**
 * Color.Unspecified leaves the drawable's own colors untinted, and the null description keeps
 * accessibility services from announcing it.
 */
internal val errorIcon: (@Composable () -> Unit) = {
    Icon(
        painter = painterResource(id = R.drawable.ic_error),
        contentDescription = null,
        tint = Color.Unspecified
    )
}

internal val defaultPasswordScreen: (@Composable () -> Unit) = {
    PasswordScreen()
}
