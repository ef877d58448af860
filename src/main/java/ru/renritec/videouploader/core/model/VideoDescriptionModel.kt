/*
 * Holds the editable description of a video to upload, serializable so it can be passed between
 * components, with a check for hidden access and a copy method.
 */
package ru.renritec.videouploader.core.model

import java.io.Serializable
import ru.renritec.rutubeapi.network.request.profile.uploadvideo.ItemCategory

data class VideoDescriptionModel(
    var videoName: String,
    var videoDescription: String = "",
    var isAdult: Boolean = false,
    var duration: Long? = null,
    var category: ItemCategory? = null,
    var accessType: AccessType,
    var thumbnailUrl: String?,
    var pepper: String? = null,
    var size: Long? = null,
) : Serializable, Cloneable {
    /**
     * Any access type other than ALL counts as hidden.
     */
    fun isHidden() = accessType != AccessType.ALL

    /**
     * Builds a new instance from the same values, so editing the copy's vars leaves this one
     * unchanged, while objects such as category stay shared.
     */
    public override fun clone(): VideoDescriptionModel =
        VideoDescriptionModel(
            videoName, videoDescription, isAdult,
            duration, category, accessType, thumbnailUrl, pepper, size
        )
}
