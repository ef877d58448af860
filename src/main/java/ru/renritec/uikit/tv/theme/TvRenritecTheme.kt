/*
 * Wraps content in RenritecTheme using this package's typography value, with default Material
 * Shapes and default Spacing.
 */
package ru.renritec.uikit.tv.theme

import androidx.compose.material.Shapes
import androidx.compose.runtime.Composable
import ru.renritec.uikit.theme.RenritecTheme
import ru.renritec.uikit.theme.Spacing

@Composable
public fun TvRenritecTheme(
    content: @Composable () -> Unit
) {
    RenritecTheme(
        typography = typography,
        shapes = Shapes(),
        spacing = Spacing(),
        content = content
    )
}
