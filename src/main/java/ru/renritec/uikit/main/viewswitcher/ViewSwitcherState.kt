package ru.renritec.uikit.main.viewswitcher

/**
 * Common states of a [ViewSwitcher]: data shown, loading in progress.
 */
enum class ViewSwitcherState {
    DATA,
    LOADING,
}
