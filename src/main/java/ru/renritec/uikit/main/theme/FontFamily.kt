/*
 * Builds one Compose font family from the bundled Roboto files, so text picks a file by its weight
 * and style.
 */
package ru.renritec.uikit.main.theme

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import ru.renritec.uikit.main.R
import androidx.compose.ui.text.font.FontFamily as ComposeFontFamily

/**
 * Шрифты мобильного интерфейса.
 */
object FontFamily {

    /**
     * Eleven faces: each weight from Thin to Black in upright and italic, except Normal, which has
     * only an upright file.
     */
    val robotoFontFamily = ComposeFontFamily(
        Font(R.font.roboto_thin, FontWeight.Thin),
        Font(R.font.roboto_thinitalic, FontWeight.Thin, FontStyle.Italic),
        Font(R.font.roboto_light, FontWeight.Light),
        Font(R.font.roboto_lightitalic, FontWeight.Light, FontStyle.Italic),
        Font(R.font.roboto_regular, FontWeight.Normal),
        Font(R.font.roboto_medium, FontWeight.Medium),
        Font(R.font.roboto_mediumitalic, FontWeight.Medium, FontStyle.Italic),
        Font(R.font.roboto_bold, FontWeight.Bold),
        Font(R.font.roboto_bolditalic, FontWeight.Bold, FontStyle.Italic),
        Font(R.font.roboto_black, FontWeight.Black),
        Font(R.font.roboto_blackitalic, FontWeight.Black, FontStyle.Italic),
    )
}
