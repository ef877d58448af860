package ru.renritec.rutubecore.ui.fragment.profile.uploadvideo.bottomDialog

/**
 * The items of the "create" sheet; the chosen one is reported to the main screen by its ordinal.
 */
enum class CreateChoiceItemId {
    VIDEO,
    LIVE_STREAM,
}
