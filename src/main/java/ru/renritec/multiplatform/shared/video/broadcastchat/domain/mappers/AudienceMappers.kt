/*
 * Maps audience info to the online count and puts that count into the localized audience string as
 * plain digits, e.g. 1500 becomes "1500".
 */
package ru.renritec.multiplatform.shared.video.broadcastchat.domain.mappers

import ru.renritec.multiplatform.core.resources.MR
import ru.renritec.multiplatform.core.resources.ResourcesProvider
import ru.renritec.multiplatform.shared.video.broadcastchat.data.models.RemoteAudienceInfo

internal fun RemoteAudienceInfo.toAudienceCount(): Long = onlineCount

internal fun ResourcesProvider.getHumanAudienceCount(audienceCount: Long): String =
    getString(MR.strings.broadcast_chat_audience_count, audienceCount.toString())
