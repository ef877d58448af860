/*
 * Suspending extension that refreshes the chapter title once per call.
 */
package ru.renritec.player.ui.chaptertitle.common

suspend fun ChapterTitleViewModel.autoUpdateTicker() {
    updateTitleText()
}
