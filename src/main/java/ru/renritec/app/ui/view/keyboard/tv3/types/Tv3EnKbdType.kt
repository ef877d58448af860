/*
 * Lowercase Latin layout with some punctuation: rows of 12, 12 and 9 keys, and an empty fourth
 * row.
 */
package ru.renritec.app.ui.view.keyboard.tv3.types

class Tv3EnKbdType : KbdType {
    override val letterRow1: List<Char> = listOf('q', 'w', 'e', 'r', 't', 'y', 'u', 'i', 'o', 'p', '+', '-')

    override val letterRow2: List<Char> = listOf('a', 's', 'd', 'f', 'g', 'h', 'j', 'k', 'l', '/', ',', '.')

    override val letterRow3: List<Char> = listOf('z', 'x', 'c', 'v', 'b', 'n', 'm', '!', '?')

    override val letterRow4: List<Char> = listOf()
    override val title: String = "ENG"
}
