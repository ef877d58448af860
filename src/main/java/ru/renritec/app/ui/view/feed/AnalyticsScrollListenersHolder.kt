package ru.renritec.app.ui.view.feed

import androidx.recyclerview.widget.RecyclerView

/**
 * Класс для хранения [RecyclerView.OnScrollListener] в фидах
 */
class AnalyticsScrollListenersHolder {

    /**
     * One listener per String key; putting a listener under an existing key replaces the previous
     * one.
     */
    val scrollListeners: MutableMap<String, RecyclerView.OnScrollListener> = mutableMapOf()
}
