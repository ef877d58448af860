package ru.renritec.tv.feature.legacyplayer.player.controller

/**
 * How long the player's controls stay shown without input.
 */
enum class InterfaceHideTimeout(val millis: Long) {
    ZERO(0L),
    SHORT(3_000L),
    LONG(6_000L),
}
