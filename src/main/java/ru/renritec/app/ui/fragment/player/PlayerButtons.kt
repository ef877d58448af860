package ru.renritec.app.ui.fragment.player

/**
 * Player controls that the view model asks the fragment to focus.
 */
enum class PlayerButtons {
    TIMELINE,
    POSITIVE_REACTION,
    NEGATIVE_REACTION,
}
