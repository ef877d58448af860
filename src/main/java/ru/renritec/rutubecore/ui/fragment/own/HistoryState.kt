/*
 * The three states of the watch history section: signed out, empty, or with content.
 */
package ru.renritec.rutubecore.ui.fragment.own

enum class HistoryState {
    NotAuthorized,
    Empty,
    Content,
}
