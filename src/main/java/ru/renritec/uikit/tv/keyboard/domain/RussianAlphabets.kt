/*
 * Lists Russian letters as key objects in alphabetical order, each carrying its lowercase letter
 * as text. The object names are Latin spellings of the letters.
 */
package ru.renritec.uikit.tv.keyboard.domain

/**
 * Russian letters, lowercase, in the ЙЦУКЕН layout's names.
 */
sealed class RussianAlphabets(override val text: String) : Key {
    /**
     * handleCaseMode raises these with String.uppercase, which maps Cyrillic as well: я becomes Я.
     */
    object A : RussianAlphabets("а")
    object B : RussianAlphabets("б")
    object V : RussianAlphabets("в")
    object G : RussianAlphabets("г")
    object D : RussianAlphabets("д")
    /**
     * Ye here and E further down keep е and э apart, since both would otherwise take the same
     * Latin name.
     */
    object Ye : RussianAlphabets("е")
    object Zh : RussianAlphabets("ж")
    object Z : RussianAlphabets("з")
    object I : RussianAlphabets("и")
    object ShortI : RussianAlphabets("й")
    object K : RussianAlphabets("к")
    object L : RussianAlphabets("л")
    object M : RussianAlphabets("м")
    object N : RussianAlphabets("н")
    object O : RussianAlphabets("о")
    object P : RussianAlphabets("п")
    object R : RussianAlphabets("р")
    object S : RussianAlphabets("с")
    object T : RussianAlphabets("т")
    object U : RussianAlphabets("у")
    object F : RussianAlphabets("ф")
    object H : RussianAlphabets("х")
    object Tse : RussianAlphabets("ц")
    object Ch : RussianAlphabets("ч")
    object Sh : RussianAlphabets("ш")
    object Shcha : RussianAlphabets("щ")
    /**
     * HardSign and SoftSign name the two sign letters, which have no sound of their own to spell
     * in Latin.
     */
    object HardSign : RussianAlphabets("ъ")
    object Ih : RussianAlphabets("ы")
    object SoftSign : RussianAlphabets("ь")
    object E : RussianAlphabets("э")
    object Yoo : RussianAlphabets("ю")
    object Ya : RussianAlphabets("я")
}
