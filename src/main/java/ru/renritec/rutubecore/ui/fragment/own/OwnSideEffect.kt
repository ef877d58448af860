package ru.renritec.rutubecore.ui.fragment.own

import ru.renritec.common.navigation.routers.DownloadedVideosRouter

/**
 * One-off actions of the "own" tab; the fragment handles those it shows, the host the navigation.
 */
abstract class OwnSideEffect {
    object ScrollHistoryToStart : OwnSideEffect()
    object OpenMyVideos : OwnSideEffect()
    object OpenHistory : OwnSideEffect()
    data class OpenDownloadedVideos(val source: DownloadedVideosRouter.DownloadsScreenSource) : OwnSideEffect()
}
