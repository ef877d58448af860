package ru.renritec.player.plugin.renritec.video

import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import ru.renritec.player.core.plugin.content.PlayerContentProviderPluginForClient
import ru.renritec.player.plugin.renritec.video.domain.GetNextVideosUseCase

class RenritecContentProviderPluginForClient(
    private val getNextVideosUseCase: GetNextVideosUseCase,
) : PlayerContentProviderPluginForClient<RenritecContent>(
    RenritecPlayerContentProviderPlugin.PluginIdentifier,
    RenritecContent::class.java,
) {

    fun getNextVideoSource(): RenritecContent? {
        return null
    }

    @OptIn(DelicateCoroutinesApi::class)
    override fun onContentTransition(source: RenritecContent) {
        // Runs in GlobalScope, so the lookup is not cancelled with any caller's scope; on the
        // player's thread, since the queue may only be changed from there.
        GlobalScope.launch(player.playerDispatcher) {
            val recommendations = getNextVideosUseCase.getNextVideos(
                id = source.videoId,
            )

            // Recommendations carry over only the id; pepper and flags keep their defaults.
            val additionalContents =
                recommendations?.map { RenritecContent(videoId = it.id) }
            // A null or empty result adds nothing to the queue.
            if (additionalContents?.isNotEmpty() == true) {
                addVideosInternal(additionalContents)
            }
        }
    }
}
