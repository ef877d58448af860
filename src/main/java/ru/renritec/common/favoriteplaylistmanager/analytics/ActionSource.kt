package ru.renritec.common.favoriteplaylistmanager.analytics

/** Источник, с которого было произведено действие с плейлистом */
enum class ActionSource(val sourceName: String) {
    /** Текущий видос */
    CURRENT_VIDEO("current_video"),

    /** Открытый канал */
    CHANNEL("channel"),

    /** Текущий плейлист */
    PLAYLIST("playlist"),

    /** Экран сохраненных плейлистов */
    SAVED_PLAYLISTS("saved_playlists"),
}
