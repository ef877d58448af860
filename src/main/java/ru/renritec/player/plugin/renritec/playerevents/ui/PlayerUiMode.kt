/*
 * Enumerates the player UI states, each paired with the string that names it.
 */
package ru.renritec.player.plugin.renritec.playerevents.ui

/**
 * Модель состояния UI плеера, специфичная для Рутуба
 */
enum class PlayerUiMode(
    val mode: String,
){
    Pip("Pip"),
    Mini("Mini"),
    Hidden("Hidden"),
    General("General"),
    Fullscreen("Fullscreen");

    companion object {
        /**
         * The match against mode is exact and case-sensitive, so unknown names such as "pip" fall
         * back to Hidden.
         */
        fun fromString(playerUiModeName: String): PlayerUiMode = PlayerUiMode
            .entries
            .firstOrNull { it.mode == playerUiModeName }
            ?: Hidden
    }
}
