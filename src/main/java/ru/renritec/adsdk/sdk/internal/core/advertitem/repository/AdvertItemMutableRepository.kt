package ru.renritec.adsdk.sdk.internal.core.advertitem.repository

import ru.renritec.adsdk.api.playoptions.AdvertItem
import ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.id.VideoId
import ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.time.Ms

/**
 * Репозиторий, в который можно устанавливать плейлист рекламы
 */
internal interface AdvertItemMutableRepository {

    /**
     * Если возможно получить плейлист рекламы из [advertItems] и [contentDuration], то
     * сохраняет его для видео [id] вместе с [isLive]. В противном случае функция ничего не делает.
     * @param[id] id видео, для которого проверяется возможность установки плейлиста
     * @param[advertItems] элементы рекламы
     * @param[contentDuration] длина контента
     * @param[isLive] является ли видео трансляцией
     * @return `true`, если значение было установлено, `false` - в противном случае
     */
    fun setAdPlaylistIfPossible(
        id: VideoId,
        advertItems: Collection<AdvertItem>?,
        contentDuration: Ms?,
        isLive: Boolean
    ): Boolean
}
