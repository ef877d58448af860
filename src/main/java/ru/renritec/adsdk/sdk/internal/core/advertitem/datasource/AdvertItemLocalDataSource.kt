/*
 * Keeps VideoParams in memory per VideoId in a concurrent map; writes replace any earlier entry
 * and log whether it was new or an overwrite.
 */
package ru.renritec.adsdk.sdk.internal.core.advertitem.datasource

import java.util.concurrent.ConcurrentHashMap

import ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.id.VideoId
import ru.renritec.adsdk.sdk.internal.common.log.Logger
import ru.renritec.adsdk.sdk.internal.core.advertitem.repository.model.VideoParams

internal class AdvertItemLocalDataSource : AdvertItemDataSource {
    private val storage = ConcurrentHashMap<VideoId, VideoParams>()

    override fun setVideoParams(id: VideoId, params: VideoParams) {
        // Checked before the write so the log can tell a replacement from a first insert.
        val isOverwrite = storage.containsKey(id)
        storage[id] = params
        if (isOverwrite) {
            Logger.w { "Overwrite with id=$id" }
        } else {
            Logger.i { "New entity with id=$id" }
        }
    }

    override fun getVideoParams(id: VideoId): VideoParams? = storage[id]
}
