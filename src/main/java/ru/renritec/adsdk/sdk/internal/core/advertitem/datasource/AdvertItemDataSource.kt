/*
 * Keyed store contract: saves VideoParams under a VideoId and reads them back, null when none
 * exists.
 */
package ru.renritec.adsdk.sdk.internal.core.advertitem.datasource

import ru.renritec.adsdk.sdk.internal.common.clazz.lightweight.id.VideoId
import ru.renritec.adsdk.sdk.internal.core.advertitem.repository.model.VideoParams

internal interface AdvertItemDataSource {
    fun setVideoParams(id: VideoId, params: VideoParams)

    fun getVideoParams(id: VideoId): VideoParams?
}
