package ru.renritec.player.plugin.renritec.shorts.player

import androidx.media3.common.TrackSelectionParameters
import ru.renritec.player.plugin.renritec.shorts.RenritecShortsContent
import ru.renritec.player.plugin.renritec.shorts.utils.Loader

/**
 * Loads shorts for the player through [loader] and keeps the player's current track selection,
 * which the loads of the next shorts follow.
 */
class ShortsLoadManager(private val loader: Loader<RenritecShortsContent>) {

    var trackSelectionParameters: TrackSelectionParameters? = null
        private set

    fun setTrackSelectorParameters(parameters: TrackSelectionParameters) {
        trackSelectionParameters = parameters
    }

    suspend fun addFirstLoading(content: RenritecShortsContent) = loader.addFirstLoading(content)

    suspend fun addNextLoading(content: RenritecShortsContent) = loader.addNextLoading(content)

    suspend fun addRetryLoading(content: RenritecShortsContent, index: Int) = loader.addRetryLoading(content, index)
}
