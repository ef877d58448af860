/*
 * Defines the app's named palette as Compose Color constants in one singleton object, each built
 * from a 32-bit hex literal read as 0xAARRGGBB. The upper-case properties hold the fixed values.
 * The lower-case properties at the end are getters that return one of them, so both spellings
 * yield the same color. Two of those getters return a copy with 70% alpha instead.
 */
package ru.renritec.uikit.theme

import androidx.compose.ui.graphics.Color

/**
 * Being an object, its properties are initialized once, on first access, and then shared by every
 * caller.
 */
object RenritecColor {
    /**
     * The first two hex digits are alpha, so 0xFF means fully opaque; the remaining six digits are
     * red, green and blue.
     */
    val BokaraGrey: Color = Color(0xFF14191F)
    val White: Color = Color(0xFFFFFFFF)
    val WhiteTranparent40: Color = Color(0x40FFFFFF)
    /**
     * Holds the same value as BokaraGrey, so the two compare equal as Color values.
     */
    val Bunker: Color = Color(0xFF14191F)
    val CadetBlue: Color = Color(0xFFA7B4C4)
    val ShuttleGray: Color = Color(0xFF5A6877)
    val CatskillWhite: Color = Color(0xFFE4EEF4)
    val WildSand: Color = Color(0xFFF6F6F6)
    val EbonyClay: Color = Color(0xFF242D36)
    val EbonyClay2: Color = Color(0xFF29333D)
    val EbonyClay3: Color = Color(0xFF1C232B)
    val EbonyClay4: Color = Color(0xFF212932)
    val AthensGray: Color = Color(0xFFE1E5EA)
    val AthensGray2: Color = Color(0xFFEAEDF1)
    val Cerulean: Color = Color(0xFF00A1E7)
    val DodgerBlue: Color = Color(0xFF42A4FF)
    val AlizarinCrimson: Color = Color(0xFFEC2A2A)
    val Ebb: Color = Color(0xFFEAE1E5)
    val Alto: Color = Color(0xFFCECECE)
    val Tundora: Color = Color(0xFF404040)
    val Mercury: Color = Color(0xFFE1E1E1)
    val Heather: Color = Color(0xFFBFC9D4)
    val OxfordBlue: Color = Color(0xFF3D4A58)
    /**
     * Alpha 0x99 is 153 of 255, about 60% opacity, so this black dims what lies beneath rather
     * than hiding it.
     */
    val DeepBlack: Color = Color(0x99000000)
    /**
     * Alpha 0x80 is 128 of 255, just over half opacity.
     */
    val BlackTransparent50: Color = Color(0x80000000)
    /**
     * Alpha 0x8F is 143 of 255, roughly 56% opacity.
     */
    val BlackTransparent56: Color = Color(0x8F000000)
    val BlueBayou: Color = Color(0xFF556082)
    val MainBlack: Color = Color(0xFF14151D)
    val MineShaft: Color = Color(0xFF333333)
    val GrayBlue10: Color = Color(0xFFEEF6FA)
    val GrayBlue30: Color = Color(0xFFD8E7F2)
    val GrayBlue50: Color = Color(0xFFAFC5E0)
    val GrayBlue70: Color = Color(0xFF8299BB)
    val GrayBlue90: Color = Color(0xFF617198)
    val GrayBlue100: Color = Color(0xFF494F6C)
    /**
     * Holds the same value as GrayBlue50.
     */
    val PeriwinkleGray: Color = Color(0xFFAFC5E0)

    val LightBlue: Color = Color(0xFFB0E5EC)

    val Grey: Color = Color(0xFF1F2029)
    val Grey20: Color = Color(0xFFA1A1A5)
    val Grey40: Color = Color(0xFF727377)
    val Grey60: Color = Color(0xFF727377)
    val Grey80: Color = Color(0xFF43444A)

    val DarkBlue: Color = Color(0xFF0087D2)
    val CloudBlue: Color = Color(0xFFE8F8FC)
    val Violet: Color = Color(0xFF6762AA)

    val MediumPurple: Color = Color(0xFF966DD9)

    val BlueViolet: Color = Color(0xFF7784E8)

    val FuchsiaBlue: Color = Color(0xFF8157C5)

    val Blue: Color = Color(0xFF1471FC)
    val BlueAccent: Color = Color(0xFF0096D8)

    val PottersClay: Color = Color(0xFF845439)
    val GoldenTainoi: Color = Color(0xFFFFD15A)
    val SelectiveYellow: Color = Color(0xFFFFB030)
    val Red: Color = Color(0xFFEB4D4A)

    val DarkRed: Color = Color(0xFFC93936)

    val Green: Color = Color(0xFF6CBF45)
    val Emerald: Color = Color(0xFF52C78F)
    val Apple: Color = Color(0xFF48B13E)


    val BaliHai: Color = Color(0xFF889BAF)
    val BrightGray: Color = Color(0xFF3A3F45)
    val Gray: Color = Color(0xFF7F7F7F)
    val ShuttleGrey: Color = Color(0xFF5A5F65)
    val PinkSwan: Color = Color(0xFFB2B2B2)
    val Silver: Color = Color(0xFFB9B9B9)
    val Whisper: Color = Color(0xFFECECEC)
    val Paragraph: Color = Color(0xFFD0D0D2)
    val Helsinki: Color = Color(0xFFB455C3)
    val ElectricViolet: Color = Color(0xFF9A13ED)
    /**
     * Holds the same value as EbonyClay.
     */
    val Gunmetal: Color = Color(0xFF242D36)
    /**
     * Holds the same value as WildSand.
     */
    val Cultured: Color = Color(0xFFF6F6F6)

    // Lower-case names, as the screens read them.
    @get:JvmName("white")
    val white: Color get() = White
    /**
     * Each lower-case alias needs its own JvmName, because otherwise white and White would both
     * compile to a getter named getWhite and the declarations would clash. With the annotation,
     * the alias getter is simply named white().
     */
    @get:JvmName("grey20")
    val grey20: Color get() = Grey20
    @get:JvmName("cerulean")
    val cerulean: Color get() = Cerulean
    @get:JvmName("red")
    val red: Color get() = Red
    @get:JvmName("athensGray")
    val athensGray: Color get() = AthensGray
    @get:JvmName("grey60")
    val grey60: Color get() = Grey60
    @get:JvmName("ebonyClay3")
    val ebonyClay3: Color get() = EbonyClay3
    @get:JvmName("paragraph")
    val paragraph: Color get() = Paragraph
    @get:JvmName("mainBlack")
    val mainBlack: Color get() = MainBlack
    @get:JvmName("helsinki")
    val helsinki: Color get() = Helsinki
    @get:JvmName("ebonyClay2")
    val ebonyClay2: Color get() = EbonyClay2
    @get:JvmName("baliHai")
    val baliHai: Color get() = BaliHai
    @get:JvmName("alizarinCrimson")
    val alizarinCrimson: Color get() = AlizarinCrimson
    @get:JvmName("wildSand")
    val wildSand: Color get() = WildSand
    @get:JvmName("grey80")
    val grey80: Color get() = Grey80
    @get:JvmName("grey40")
    val grey40: Color get() = Grey40
    @get:JvmName("grey")
    val grey: Color get() = Grey
    @get:JvmName("grayBlue30")
    val grayBlue30: Color get() = GrayBlue30
    @get:JvmName("ebonyClay")
    val ebonyClay: Color get() = EbonyClay
    @get:JvmName("dodgerBlue")
    val dodgerBlue: Color get() = DodgerBlue
    @get:JvmName("cadetBlue")
    val cadetBlue: Color get() = CadetBlue
    @get:JvmName("bunker")
    val bunker: Color get() = Bunker
    @get:JvmName("brightGray")
    val brightGray: Color get() = BrightGray
    @get:JvmName("blueAccent")
    val blueAccent: Color get() = BlueAccent
    @get:JvmName("blue")
    val blue: Color get() = Blue
    @get:JvmName("blackTransparent50")
    val blackTransparent50: Color get() = BlackTransparent50
    /**
     * This property has no backing field, so each read computes a Color with Grey20's red, green
     * and blue, with alpha set to 0.7 in place of 1.0.
     */
    @get:JvmName("grey20_0d7")
    val grey20_0d7: Color get() = Grey20.copy(alpha = 0.7f)
    /**
     * Follows the same pattern as grey20_0d7, applied to Cerulean, giving a 70%-opaque blue.
     */
    @get:JvmName("cerulean_0d7")
    val cerulean_0d7: Color get() = Cerulean.copy(alpha = 0.7f)
}
