/*
 * Lowercase Cyrillic layout with letters only: rows of 12, 12 and 9 keys, and an empty fourth row.
 */
package ru.renritec.app.ui.view.keyboard.tv3.types

class Tv3RuKbdType : KbdType {
    override val letterRow1 = listOf('й', 'ц', 'у', 'к', 'е', 'н', 'г', 'ш', 'щ', 'з', 'х', 'ъ')

    override val letterRow2 = listOf('ф', 'ы', 'в', 'а', 'п', 'р', 'о', 'л', 'д', 'ж', 'э', 'ё')

    override val letterRow3 = listOf('я', 'ч', 'с', 'м', 'и', 'т', 'ь', 'б', 'ю')

    override val letterRow4: List<Char> = listOf()

    override val title = "RUS"
}
