/*
 * Where a search query came from, with the string sent as the analytics FROM value.
 */
package ru.renritec.app.ui.fragment.search.channel

enum class SearchFrom(val value: String) {
    KEYBOARD("type"),
    VOICE("voice"),
}
