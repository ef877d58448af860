/*
 * Builds the Inter font family from a regular and a semibold resource and sets it as the default
 * family of the module's Material typography.
 */
package ru.renritec.uikit.tv.theme

import androidx.compose.material.Typography
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontWeight
import ru.renritec.uikit.tv.R
import androidx.compose.ui.text.font.FontFamily as ComposeFontFamily

/**
 * Шрифты ТВ-интерфейса.
 */
object FontFamily {

    /**
     * A requested weight that is neither of these two resolves to the nearer one of them.
     */
    val interFontFamily = ComposeFontFamily(
        Font(R.font.inter_regular, FontWeight.Normal),
        Font(R.font.inter_semibold, FontWeight.SemiBold),
    )
}

internal val typography = Typography(defaultFontFamily = FontFamily.interFontFamily)
