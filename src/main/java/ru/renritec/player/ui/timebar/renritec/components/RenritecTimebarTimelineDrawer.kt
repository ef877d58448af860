/*
 * Declares only a private enum of three timeline path kinds.
 */
package ru.renritec.player.ui.timebar.renritec.components

class RenritecTimebarTimelineDrawer {

    private enum class TimelinePathType {
        Regular, Focused, FocusedWithProgress
    }
}
