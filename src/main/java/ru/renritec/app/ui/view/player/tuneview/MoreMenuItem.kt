package ru.renritec.app.ui.view.player.tuneview

/**
 * Rows of the "more" menu; the ordinal is the row's tune id.
 */
enum class MoreMenuItem {
    SUBSCRIBE_CHANNEL,
    WATCH_LATER,
    COMPLAIN,
}
