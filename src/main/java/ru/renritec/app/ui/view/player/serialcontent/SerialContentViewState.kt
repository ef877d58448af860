package ru.renritec.app.ui.view.player.serialcontent

/**
 * What the episodes row of the serial panel shows for the selected season.
 */
sealed interface SerialContentViewState {
    data object EpisodesNotInitialized : SerialContentViewState
    data object EpisodesLoading : SerialContentViewState
    data object EpisodesLoadingFailed : SerialContentViewState
    data object EpisodesEmpty : SerialContentViewState
    data class EpisodesLoaded(val episodes: List<SerialContentViewModel.EpisodeVideo>) : SerialContentViewState
}
