/*
 * Kinds of alert screen: empty-list notices, confirmations before clearing, unsubscribing, logout
 * or removal, and connection or session errors.
 */
package ru.renritec.app.ui.fragment.alert

enum class AlertType {
    SUBSCRIPTIONS_EMPTY,
    HISTORY_EMPTY,
    HISTORY_CLEAR,
    WATCH_LATER_EMPTY,
    ENSURE_UNSUBSCRIBE,
    ENSURE_LOGOUT,
    ENSURE_REMOVE_FAVORITE_PLAYLIST,
    NO_INTERNET,
    GENERAL_ERROR,
    UNEXPECTED_LOGOUT,
    PLAYLISTS_EMPTY
}
