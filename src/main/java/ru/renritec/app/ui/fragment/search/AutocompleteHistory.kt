package ru.renritec.app.ui.fragment.search

import android.content.Context
import ru.renritec.rutubecore.application.RtApp

/**
 * Search queries typed by the user, newest first, kept in the app's preferences. getHistory gives
 * the stored queries that start with the typed text.
 */
object AutocompleteHistory {
    private const val PREFS_NAME = "autocomplete_history"
    private const val KEY = "queries"
    private const val MAX_SIZE = 10
    private const val SEPARATOR = "\n"

    private val prefs get() = RtApp.appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    private fun read(): List<String> =
        prefs.getString(KEY, null)?.split(SEPARATOR)?.filter { it.isNotBlank() } ?: emptyList()

    fun getHistory(query: String): List<String> =
        read().filter { it.startsWith(query.trim(), ignoreCase = true) }

    fun addToHistory(query: String) {
        val text = query.trim().replace(SEPARATOR, " ")
        if (text.isEmpty()) return
        val queries = listOf(text) + read().filterNot { it.equals(text, ignoreCase = true) }
        prefs.edit().putString(KEY, queries.take(MAX_SIZE).joinToString(SEPARATOR)).apply()
    }

    fun clear() {
        prefs.edit().remove(KEY).apply()
    }
}
