package ru.renritec.player.plugin.renritec.description.core.base.ui

import ru.renritec.player.plugin.renritec.description.core.base.utils.SimpleExpandedScreenAnchorsState

// Pushes the current offset of the anchors state to its offset listener
internal fun SimpleExpandedScreenAnchorsState.simpleExpandedScreenOffsetUpdate() {
    // Reads the offset once, so later changes reach the listener only through another call.
    onOffsetChanged(offset.value)
}
