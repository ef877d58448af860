/*
 * Builds the fixed key layouts of an on-screen keyboard (Latin, Russian, numeric, PIN, special
 * characters) and the email domain suggestion keys, then splits a layout into three rows. Each
 * public property defers to its matching build function through lazy, so a layout is assembled on
 * first read and shared afterwards. The build functions add keys in display order, and
 * toKeyboardRows relies on that order and on the list length to cut rows. Callers read a layout
 * property and then call toKeyboardRows on it inside this object's scope, since it is a member
 * extension.
 */
package ru.renritec.uikit.tv.keyboard.data

import ru.renritec.uikit.tv.keyboard.domain.Alphabets
import ru.renritec.uikit.tv.keyboard.domain.Digit
import ru.renritec.uikit.tv.keyboard.domain.Key
import ru.renritec.uikit.tv.keyboard.domain.RussianAlphabets
import ru.renritec.uikit.tv.keyboard.domain.SpecialCharactersKey
import ru.renritec.uikit.tv.keyboard.domain.SuggestionKey
import ru.renritec.uikit.tv.keyboard.domain.UtilityKey

internal object KeysDataSource {

    /**
     * Each property is computed by its build function on first access and cached by lazy
     * (synchronized by default), so later reads return the same list; calling a build function
     * directly produces a new list every time.
     */
    val latinKeys: List<Key> by lazy {
        constructLatinKeys()
    }

    val russianKeys: List<Key> by lazy {
        constructRussianKeys()
    }

    val numericKeys: List<Key> by lazy {
        constructNumericKeys()
    }

    val numericKeysPincode: List<Key> by lazy {
        constructNumericKeysPincode()
    }

    val specialCharactersKeys: List<Key> by lazy {
        constructSpecialCharactersKeys()
    }

    val emailSuggestions: List<Key> by lazy {
        createEmailSuggestions()
    }

    /**
     * Создаёт список подсказок почтовых доменов.
     */
    fun createEmailSuggestions(): List<Key> =
        SuggestionHandler.emails.map(::SuggestionKey)

    /**
     * Thirty keys in keyboard order, forming rows of ten: Q to P, A to L plus Dot, Z to M plus
     * Dash, Underscore and At. This matches the 10/10/10 split.
     */
    fun constructLatinKeys(): List<Key> = buildList {
        add(Alphabets.Q)
        add(Alphabets.W)
        add(Alphabets.E)
        add(Alphabets.R)
        add(Alphabets.T)
        add(Alphabets.Y)
        add(Alphabets.U)
        add(Alphabets.I)
        add(Alphabets.O)
        add(Alphabets.P)
        add(Alphabets.A)
        add(Alphabets.S)
        add(Alphabets.D)
        add(Alphabets.F)
        add(Alphabets.G)
        add(Alphabets.H)
        add(Alphabets.J)
        add(Alphabets.K)
        add(Alphabets.L)
        add(SpecialCharactersKey.Dot)
        add(Alphabets.Z)
        add(Alphabets.X)
        add(Alphabets.C)
        add(Alphabets.V)
        add(Alphabets.B)
        add(Alphabets.N)
        add(Alphabets.M)
        add(SpecialCharactersKey.Dash)
        add(SpecialCharactersKey.Underscore)
        add(SpecialCharactersKey.At)
    }

    /**
     * Thirty-two letters plus Dot and Comma give 34 keys. Because the list contains
     * RussianAlphabets entries, toKeyboardRows cuts it 12/11/11.
     */
    fun constructRussianKeys(): List<Key> = buildList {
        add(RussianAlphabets.ShortI)
        add(RussianAlphabets.Tse)
        add(RussianAlphabets.U)
        add(RussianAlphabets.K)
        add(RussianAlphabets.Ye)
        add(RussianAlphabets.N)
        add(RussianAlphabets.G)
        add(RussianAlphabets.Sh)
        add(RussianAlphabets.Shcha)
        add(RussianAlphabets.Z)
        add(RussianAlphabets.H)
        add(RussianAlphabets.HardSign)
        add(RussianAlphabets.F)
        add(RussianAlphabets.Ih)
        add(RussianAlphabets.V)
        add(RussianAlphabets.A)
        add(RussianAlphabets.P)
        add(RussianAlphabets.R)
        add(RussianAlphabets.O)
        add(RussianAlphabets.L)
        add(RussianAlphabets.D)
        add(RussianAlphabets.Zh)
        add(RussianAlphabets.E)
        add(RussianAlphabets.Ya)
        add(RussianAlphabets.Ch)
        add(RussianAlphabets.S)
        add(RussianAlphabets.M)
        add(RussianAlphabets.I)
        add(RussianAlphabets.T)
        add(RussianAlphabets.SoftSign)
        add(RussianAlphabets.B)
        add(RussianAlphabets.Yoo)
        add(SpecialCharactersKey.Dot)
        add(SpecialCharactersKey.Comma)
    }

    fun constructNumericKeys(): List<Key> = buildList {
        add(Digit.One)
        add(Digit.Two)
        add(Digit.Three)
        add(Digit.Four)
        add(Digit.Five)
        add(Digit.Six)
        add(Digit.Seven)
        add(Digit.Eight)
        add(Digit.Nine)
        add(SpecialCharactersKey.Plus)
        add(Digit.Zero)
        add(UtilityKey.Backspace)
    }

    /**
     * Same twelve slots as constructNumericKeys, except the Plus slot holds UtilityKey.Empty. Zero
     * and Backspace keep the same positions.
     */
    fun constructNumericKeysPincode(): List<Key> = buildList {
        add(Digit.One)
        add(Digit.Two)
        add(Digit.Three)
        add(Digit.Four)
        add(Digit.Five)
        add(Digit.Six)
        add(Digit.Seven)
        add(Digit.Eight)
        add(Digit.Nine)
        add(UtilityKey.Empty)
        add(Digit.Zero)
        add(UtilityKey.Backspace)
    }

    /**
     * Thirty keys with no RussianAlphabets entry, so toKeyboardRows splits them 10/10/10.
     */
    fun constructSpecialCharactersKeys(): List<Key> = buildList {
        add(SpecialCharactersKey.Exclamation)
        add(SpecialCharactersKey.At)
        add(SpecialCharactersKey.Hash)
        add(SpecialCharactersKey.Dollar)
        add(SpecialCharactersKey.Percent)
        add(SpecialCharactersKey.Caret)
        add(SpecialCharactersKey.Ampersand)
        add(SpecialCharactersKey.Asterisk)
        add(SpecialCharactersKey.ParenthesesBracketsLeft)
        add(SpecialCharactersKey.ParenthesesBracketsRight)
        add(SpecialCharactersKey.Underscore)
        add(SpecialCharactersKey.Dash)
        add(SpecialCharactersKey.Plus)
        add(SpecialCharactersKey.Equal)
        add(SpecialCharactersKey.Pipe)
        add(SpecialCharactersKey.Backslash)
        add(SpecialCharactersKey.Slash)
        add(SpecialCharactersKey.Grave)
        add(SpecialCharactersKey.CurlyBracketLeft)
        add(SpecialCharactersKey.CurlyBracketRight)
        add(SpecialCharactersKey.Tide)
        add(SpecialCharactersKey.Semicolon)
        add(SpecialCharactersKey.Colon)
        add(SpecialCharactersKey.Quotes)
        add(SpecialCharactersKey.SingleQuotes)
        add(SpecialCharactersKey.ArrowLeft)
        add(SpecialCharactersKey.ArrowRight)
        add(SpecialCharactersKey.Comma)
        add(SpecialCharactersKey.Dot)
        add(SpecialCharactersKey.Question)
    }

    /**
     * Разделить список на строки.
     */
    fun List<Key>.toKeyboardRows() : List<List<Key>> {
        // The split is chosen by content, not by which property was read. A single
        // RussianAlphabets element selects 12/11/11; any other list gets 10/10/10.
        val lengthsOfRows = if (this.any { it is RussianAlphabets }) Triple(12, 11, 11)
        else Triple(10, 10, 10)
        // Rows are subList views of the receiver. The third row always runs to size, so its length
        // is whatever remains after the first two rows. Example with 34 Russian keys: rows cover
        // [0,12), [12,23) and [23,34). The list must hold at least first plus second keys,
        // otherwise subList throws IndexOutOfBoundsException.
        return listOf(
            subList(0, lengthsOfRows.first),
            subList(lengthsOfRows.first, lengthsOfRows.first + lengthsOfRows.second),
            subList(lengthsOfRows.first + lengthsOfRows.second, size)
        )
    }
}
