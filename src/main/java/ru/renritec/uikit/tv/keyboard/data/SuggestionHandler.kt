package ru.renritec.uikit.tv.keyboard.data

/**
 * Mail domains offered above the keyboard while an e-mail is typed.
 */
internal object SuggestionHandler {

    val emails = listOf("@mail.ru", "@yandex.ru", "@gmail.com", "@rambler.ru", "@bk.ru", "@list.ru")
}
