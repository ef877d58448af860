/*
 * Defines a set of app-specific color roles that sits beside the Material palette, with one
 * factory for a light set and one for a dark set. Composables read the active set only through
 * LocalExtendedColors, usually as MaterialTheme.extendedColors. Both factories fill every role
 * from named RenritecColor constants by default, and any role can be overridden by name. Which
 * factory is called fixes the isLight flag, and a few derived getters on the class branch on that
 * flag.
 */
package ru.renritec.uikit.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * Holds one resolved color per role. Paired roles get swapped values between the two factories.
 * For example, light has neutral300to500 = ShuttleGray and neutral500to300 = CadetBlue, while dark
 * reverses them. The getters in the body are not constructor properties, so equals, hashCode,
 * toString and copy ignore them. They are recomputed from isLight on every read. As a result,
 * copy(isLight = false) switches neutral700to300 to ShuttleGray even when every stored field still
 * holds light colors.
 */
data class ExtendedColors(
    val tintOnBackground: Color,
    val tintOnBackgroundSecondary: Color,
    val surface2: Color,
    val tintOnSurface: Color,
    val onBackgroundSecondary: Color,
    val textPrimary: Color,
    val textHintColor: Color,
    val subtitleTextColor: Color,
    val dividerColor: Color,
    val imagePlaceholderColor: Color,
    val titleTextColor: Color,
    val isLight: Boolean,
    val neutral900to1: Color,
    val neutral400: Color,
    val neutral1: Color,
    val neutral1to900: Color,
    val whiteToPrimary: Color,
    val whiteToPrimary2: Color,
    val primaryToWhite: Color,
    val additionalMessage: Color,
    val neutral300to500: Color,
    val neutral500to300: Color,
    val neutral700to100: Color,
    val neutral100to700: Color,
    val neutral600to200: Color,
    val neutral200to600: Color,
    val accent: Color,
    val primaryGrayBg: Color,
    val primaryGrayFg: Color,
    val subscribeLabel: Color,
    val neutral50to800: Color,
    val neutral800to50: Color,
    val mobileApp: Color,
) {
    /** Tint of secondary icons over the background. */
    val backgroundVariant: Color get() = tintOnBackground

    /** Text on accent fills, white in both palettes. */
    val neutral0: Color get() = RenritecColor.White

    /** Light neutral700 (as in neutral700to100) to dark neutral300 (as in neutral500to300). */
    val neutral700to300: Color get() = if (isLight) RenritecColor.AthensGray2 else RenritecColor.ShuttleGray

    /** A pale accent behind highlighted icons in light, a deep one in dark. */
    val accent25to900: Color get() = if (isLight) RenritecColor.CloudBlue else RenritecColor.DarkBlue
}

/**
 * staticCompositionLocalOf means that replacing the provided set invalidates all content under the
 * provider, not only the composables that read it. That fits a value that changes only on a theme
 * switch. If no provider is in scope, a read yields a fresh light set with all defaults, so a
 * composable rendered outside any provider still gets colors instead of failing.
 */
val LocalExtendedColors = staticCompositionLocalOf { lightExtendedColors() }

/**
 * The MaterialTheme receiver is never read. The value comes only from LocalExtendedColors, so it
 * does not follow MaterialTheme.colors, including its isLight. Light and dark can disagree between
 * the two palettes unless both are provided together.
 */
val MaterialTheme.extendedColors: ExtendedColors
    /**
     * ReadOnlyComposable lets this getter skip creating its own composition group. That is valid
     * only because the body just reads a composition local and emits no UI. Adding calls that emit
     * or remember state here would break that contract.
     */
    @Composable
    @ReadOnlyComposable
    get() = LocalExtendedColors.current

/**
 * Builds the light set. isLight is hard-coded to true rather than taken as a parameter. If a
 * caller passes dark colors here, the derived getters such as accent25to900 still take their light
 * branch (CloudBlue). A single role can be changed by name, as in lightExtendedColors(accent =
 * someColor), and every other role keeps its default.
 */
fun lightExtendedColors(
    tintOnBackground: Color = RenritecColor.ShuttleGray,
    tintOnBackgroundSecondary: Color = RenritecColor.AthensGray,
    surface2: Color = RenritecColor.AthensGray,
    tintOnSurface: Color = RenritecColor.CadetBlue,
    onBackgroundSecondary: Color = RenritecColor.ShuttleGray,
    textPrimary: Color = RenritecColor.EbonyClay,
    textHintColor: Color = RenritecColor.Heather,
    subtitleTextColor: Color = RenritecColor.CadetBlue,
    dividerColor: Color = RenritecColor.AthensGray2,
    imagePlaceholderColor: Color = RenritecColor.Alto,
    titleTextColor: Color = RenritecColor.EbonyClay2,

    neutral900to1: Color = RenritecColor.EbonyClay3,
    neutral400: Color = RenritecColor.BaliHai,
    neutral1: Color = RenritecColor.White,
    neutral1to900: Color = RenritecColor.White,
    whiteToPrimary: Color = RenritecColor.WildSand,
    whiteToPrimary2: Color = RenritecColor.WildSand,
    primaryToWhite: Color = RenritecColor.Bunker,
    additionalMessage: Color = RenritecColor.DodgerBlue,
    neutral300to500: Color = RenritecColor.ShuttleGray,
    neutral500to300: Color = RenritecColor.CadetBlue,
    neutral700to100: Color = RenritecColor.AthensGray2,
    neutral100to700: Color = RenritecColor.EbonyClay2,
    neutral600to200: Color = RenritecColor.Heather,
    neutral200to600: Color = RenritecColor.OxfordBlue,
    neutral50to800: Color = RenritecColor.EbonyClay4,
    neutral800to50: Color = RenritecColor.AthensGray2,
    accent: Color = RenritecColor.Cerulean,
    primaryGrayBg: Color = RenritecColor.PinkSwan,
    primaryGrayFg: Color = RenritecColor.Whisper,
    subscribeLabel: Color = RenritecColor.ElectricViolet,
    mobileApp: Color = RenritecColor.Cultured,
) = ExtendedColors(
    tintOnBackground = tintOnBackground,
    tintOnBackgroundSecondary = tintOnBackgroundSecondary,
    surface2 = surface2,
    tintOnSurface = tintOnSurface,
    onBackgroundSecondary = onBackgroundSecondary,
    textPrimary = textPrimary,
    textHintColor = textHintColor,
    subtitleTextColor = subtitleTextColor,
    dividerColor = dividerColor,
    imagePlaceholderColor = imagePlaceholderColor,
    titleTextColor = titleTextColor,
    isLight = true,

    neutral900to1 = neutral900to1,
    neutral400 = neutral400,
    neutral1 = neutral1,
    neutral1to900 = neutral1to900,
    whiteToPrimary = whiteToPrimary,
    whiteToPrimary2 = whiteToPrimary2,
    primaryToWhite = primaryToWhite,
    additionalMessage = additionalMessage,
    neutral300to500 = neutral300to500,
    neutral500to300 = neutral500to300,
    neutral700to100 = neutral700to100,
    neutral100to700 = neutral100to700,
    neutral600to200 = neutral600to200,
    neutral200to600 = neutral200to600,
    accent = accent,
    primaryGrayBg = primaryGrayBg,
    primaryGrayFg = primaryGrayFg,
    subscribeLabel = subscribeLabel,
    neutral50to800 = neutral50to800,
    neutral800to50 = neutral800to50,
    mobileApp = mobileApp
)

/**
 * Builds the dark set with isLight fixed to false, so the derived getters take their dark branch,
 * for example accent25to900 becomes DarkBlue. Paired roles swap relative to light: neutral700to100
 * is EbonyClay2 here and AthensGray2 there. Some roles default to the same constant in both
 * factories: neutral400, additionalMessage, accent and subscribeLabel. The constructor call lists
 * neutral50to800 and neutral800to50 in a different place than the light factory does, which has no
 * effect because every argument is named.
 */
fun darkExtendedColors(
    tintOnBackground: Color = RenritecColor.CadetBlue,
    tintOnBackgroundSecondary: Color = RenritecColor.EbonyClay2,
    surface2: Color = RenritecColor.EbonyClay2,
    tintOnSurface: Color = RenritecColor.ShuttleGray,
    onBackgroundSecondary: Color = RenritecColor.CadetBlue,
    textPrimary: Color = RenritecColor.WildSand,
    textHintColor: Color = RenritecColor.OxfordBlue,
    subtitleTextColor: Color = RenritecColor.Ebb,
    dividerColor: Color = RenritecColor.EbonyClay4,
    imagePlaceholderColor: Color = RenritecColor.Tundora,
    titleTextColor: Color = RenritecColor.White,

    neutral900to1: Color = RenritecColor.White,
    neutral400: Color = RenritecColor.BaliHai,
    neutral1: Color = RenritecColor.BrightGray,
    neutral1to900: Color = RenritecColor.EbonyClay3,
    whiteToPrimary: Color = RenritecColor.EbonyClay,
    whiteToPrimary2: Color = RenritecColor.Bunker,
    primaryToWhite: Color = RenritecColor.WildSand,
    additionalMessage: Color = RenritecColor.DodgerBlue,
    neutral300to500: Color = RenritecColor.CadetBlue,
    neutral500to300: Color = RenritecColor.ShuttleGray,
    neutral700to100: Color = RenritecColor.EbonyClay2,
    neutral100to700: Color = RenritecColor.AthensGray,
    neutral600to200: Color = RenritecColor.OxfordBlue,
    neutral200to600: Color = RenritecColor.Heather,
    neutral50to800: Color = RenritecColor.AthensGray2,
    neutral800to50: Color = RenritecColor.EbonyClay4,
    accent: Color = RenritecColor.Cerulean,
    primaryGrayBg: Color = RenritecColor.ShuttleGrey,
    primaryGrayFg: Color = RenritecColor.Silver,
    subscribeLabel: Color = RenritecColor.ElectricViolet,
    mobileApp: Color = RenritecColor.Gunmetal,
) = ExtendedColors(
    tintOnBackground = tintOnBackground,
    tintOnBackgroundSecondary = tintOnBackgroundSecondary,
    surface2 = surface2,
    tintOnSurface = tintOnSurface,
    onBackgroundSecondary = onBackgroundSecondary,
    textPrimary = textPrimary,
    textHintColor = textHintColor,
    subtitleTextColor = subtitleTextColor,
    dividerColor = dividerColor,
    imagePlaceholderColor = imagePlaceholderColor,
    titleTextColor = titleTextColor,
    isLight = false,

    neutral900to1 = neutral900to1,
    neutral400 = neutral400,
    neutral1 = neutral1,
    neutral1to900 = neutral1to900,
    whiteToPrimary = whiteToPrimary,
    whiteToPrimary2 = whiteToPrimary2,
    primaryToWhite = primaryToWhite,
    additionalMessage = additionalMessage,
    neutral300to500 = neutral300to500,
    neutral500to300 = neutral500to300,
    neutral700to100 = neutral700to100,
    neutral100to700 = neutral100to700,
    neutral600to200 = neutral600to200,
    neutral200to600 = neutral200to600,
    neutral50to800 = neutral50to800,
    neutral800to50 = neutral800to50,
    accent = accent,
    primaryGrayBg = primaryGrayBg,
    primaryGrayFg = primaryGrayFg,
    subscribeLabel = subscribeLabel,
    mobileApp = mobileApp
)
