package ru.renritec.uikit.tv.keyboard.domain

/**
 * A ready piece of text (an e-mail domain) typed in one press.
 */
data class SuggestionKey(override val text: String) : Key
