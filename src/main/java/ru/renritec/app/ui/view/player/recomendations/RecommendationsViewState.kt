package ru.renritec.app.ui.view.player.recomendations

/**
 * Which panels of the bottom block are shown (playlist, serial, recommendations), or none when
 * it lies in the background.
 */
enum class RecommendationsViewState {
    IN_BACKGROUND,
    RECOMMENDATION,
    PLAYLIST,
    PLAYLIST_RECOMMENDATION,
    PLAYLIST_RECOMMENDATION_LAST,
    SERIAL,
    SERIAL_RECOMMENDATION,
    SERIAL_PLAYLIST_RECOMMENDATION,
}
