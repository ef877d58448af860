/*
 * Holds a video id with its origin type; id stays reassignable, originType is fixed.
 */
package ru.renritec.player.plugin.renritec.video.model

import ru.renritec.multiplatform.shared.video.entity.OriginType

data class NextVideo(

    var id: String,

    val originType: OriginType
)
