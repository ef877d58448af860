/*
 * Keeps two composable lambdas as shared singletons. One renders DebugPanelScreen backed by a
 * StubViewModel, and the other draws a 24dp back-arrow icon tinted with the theme's
 * tintOnBackground color.
 */
package ru.renritec.common.debugpanel.core

import androidx.compose.foundation.layout.height
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.renritec.uikit.theme.extendedColors

// Переиспользуемые composable-лямбды экрана дебаг-панели
internal object ComposableSingletonsDebugPanelScreenKt {
    @JvmField
    val lambda2: @Composable () -> Unit = {
        DebugPanelScreen(StubViewModel())
    }

    /**
     * contentDescription is null, so accessibility services treat the icon as decorative.
     */
    @JvmField
    var lambda1: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.ArrowBack,
            contentDescription = null,
            modifier = Modifier.height(24.dp),
            tint = MaterialTheme.extendedColors.tintOnBackground,
        )
    }
}
