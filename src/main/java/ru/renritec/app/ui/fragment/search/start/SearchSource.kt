/*
 * Where a search query came from; each value maps to an analytics label.
 */
package ru.renritec.app.ui.fragment.search.start

enum class SearchSource {
    KEYBOARD,
    RECENT_HISTORY,
    SUGGESTION,
    VOICE,
    INTENT,
}
