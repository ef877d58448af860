/*
 * Relays requests to open a playlist in a new player as events on a shared stream. A caller
 * invokes showVideoInNewPlayer, which packs its arguments into one NewPlayerVideoArgs and sends it
 * through openVideoInNewPlayer. Subscribers collect openVideoInNewPlayerEvent, which is that
 * sender's observe() flow.
 */
package ru.renritec.rutubecore.ui.activity.player

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

import ru.renritec.multiplatform.core.utils.coroutines.events.SharedEventSender
import ru.renritec.rutubeapi.network.rtvideo.RtVideo
import ru.renritec.rutubecore.ui.fragment.video.ShowVideoArgs

class PlayerRootPresenterHelper(
    @JvmField val applicationScope: CoroutineScope,
) {
    @JvmField
    val openVideoInNewPlayer = SharedEventSender<NewPlayerVideoArgs>(applicationScope)
    /**
     * The element type is nullable, so collectors must handle null even though
     * showVideoInNewPlayer only sends non-null values.
     */
    @JvmField
    val openVideoInNewPlayerEvent: Flow<NewPlayerVideoArgs?> = openVideoInNewPlayer.observe()

    /**
     * With only a playlist given, the event carries showVideoArgs=null, playlistId=null,
     * isNeedStartAsSequenceOfCurrentPlaylist=false, forceLoad=true and onStartLoading=null. The
     * callback is carried inside the event and is not invoked here.
     */
    fun showVideoInNewPlayer(
        playlist: List<RtVideo>,
        args: ShowVideoArgs? = null,
        playlistId: String? = null,
        isNeedStartAsSequenceOfCurrentPlaylist: Boolean = false,
        forceLoad: Boolean = true,
        onStartLoading: (() -> Unit)? = null,
    ) {
        val arg = NewPlayerVideoArgs(
            playlist,
            args,
            playlistId,
            isNeedStartAsSequenceOfCurrentPlaylist,
            forceLoad,
            onStartLoading
        )
        openVideoInNewPlayer.send(arg)
    }


    /**
     * Контейнер аргументов для запуска в новом плеере.
     *
     * @property playlist список видео
     * @property showVideoArgs аргументы воспроизведения
     * @property playlistId id плейлиста
     * @property onStartLoading функция, вызываемая, когда начинается загрузка плейлиста
     */
    data class NewPlayerVideoArgs(
        @JvmField val playlist: List<RtVideo>,
        @JvmField val showVideoArgs: ShowVideoArgs?,
        @JvmField val playlistId: String?,
        @JvmField val isNeedStartAsSequenceOfCurrentPlaylist: Boolean,
        @JvmField val forceLoad: Boolean,
        @JvmField val onStartLoading: (() -> Unit)?,
    )

}
