package ru.renritec.app.ui.view.player.tuneview

/**
 * What the side tune list shows: one of the playback settings or the "more" menu.
 */
enum class PlayTuneType {
    QUALITY_SELECT,
    SPEED_SELECT,
    SUBTITLE,
    MORE_MENU,
}
