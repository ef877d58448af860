package ru.renritec.player.core.player

/** Values of [CorePlayer.playerState]; the screens also write "normal" and "end". */
object PlayerState {
    const val NONE = "none"
}
