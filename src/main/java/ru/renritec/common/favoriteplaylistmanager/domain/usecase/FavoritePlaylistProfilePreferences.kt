package ru.renritec.common.favoriteplaylistmanager.domain.usecase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Ids of the playlists the user saved, and of those whose saving or removal is in progress.
 */
internal object FavoritePlaylistProfilePreferences {

    val playlistIds = IdsPreference()
    val processingPlaylistIds = IdsPreference()

    class IdsPreference {
        private val ids = MutableStateFlow<Set<String>>(emptySet())

        var value: Set<String>
            get() = ids.value
            set(value) {
                ids.value = value
            }

        fun asFlow(): Flow<Set<String>> = ids
    }
}
