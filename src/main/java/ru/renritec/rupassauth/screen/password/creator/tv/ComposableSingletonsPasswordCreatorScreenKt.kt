/*
 * Keeps two composable lambdas as single shared instances: an error icon, and
 * PasswordCreatorScreen rendered with its defaults.
 */
package ru.renritec.rupassauth.screen.password.creator.tv

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import ru.renritec.uikit.tv.R

internal object ComposableSingletonsPasswordCreatorScreenKt {
    /**
     * Color.Unspecified applies no tint, so the drawable keeps its own colours, and the icon gets
     * no content description.
     */
    val errorIcon: @Composable (() -> Unit) = {
        Icon(
            painter = painterResource(R.drawable.ic_error),
            contentDescription = null,
            tint = Color.Unspecified
        );
    }
    @JvmField
    val defaultPasswordCreatorScreen: @Composable (() -> Unit) = {
        PasswordCreatorScreen();
    }
}
