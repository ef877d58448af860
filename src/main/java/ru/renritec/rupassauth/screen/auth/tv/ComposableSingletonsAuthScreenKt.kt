package ru.renritec.rupassauth.screen.auth.tv

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import ru.renritec.uikit.tv.R

/**
 * Shared composable lambdas used by [AuthScreen].
 */
internal object ComposableSingletonsAuthScreenKt {
    /**
     * Error icon drawn in its original colors.
     */
    val errorIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_error),
            contentDescription = null,
            tint = Color.Unspecified,
        )
    }

    /**
     * [AuthScreen] with its default arguments.
     */
    val defaultAuthScreen: @Composable () -> Unit = {
        AuthScreen()
    }
}
