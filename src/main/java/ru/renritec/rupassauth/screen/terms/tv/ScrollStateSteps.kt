package ru.renritec.rupassauth.screen.terms.tv

import androidx.compose.foundation.ScrollState

/** How far one D-pad press moves the terms text, in pixels. */
private const val SCROLL_STEP_PX = 200

/** Scrolls the text one step down; the scroll state keeps it within its bounds. */
internal suspend fun ScrollState.scrollDown() {
    animateScrollTo(value + SCROLL_STEP_PX)
}

/** Scrolls the text one step up; the scroll state keeps it within its bounds. */
internal suspend fun ScrollState.scrollUp() {
    animateScrollTo(value - SCROLL_STEP_PX)
}
