package ru.renritec.player.ui.timebar.common.api

import ru.renritec.player.playoptionsprovider.PlayOptions

/** A chapter of the video: its title and start second, as play options carry it. */
typealias Segment = PlayOptions.Video.Segment
