package ru.renritec.player.ui.timebar.common.viewmodel

// Refreshes the timebar state on every ticker tick.
internal fun TimebarViewModel.updateTimebarState(): Unit {
    // Player events alone don't move the position, so this tick keeps progress advancing between
    // them.
    internalTimebarState.value = calculateTimebarState()
}
