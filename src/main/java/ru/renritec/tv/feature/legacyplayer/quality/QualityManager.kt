package ru.renritec.tv.feature.legacyplayer.quality

import android.content.Context
import ru.renritec.tv.feature.legacyplayer.model.RtQualitiesInfo
import ru.renritec.tv.feature.legacyplayer.model.RtVideoQuality

/**
 * Picks the quality a new video starts with: the one selected in the offered list, else auto.
 */
class QualityManager private constructor() {

    fun getQuality(qualities: RtQualitiesInfo): RtVideoQuality =
        qualities.availableQualities.getOrNull(qualities.selectedIndex) ?: RtVideoQuality.AUTO

    companion object {
        fun create(context: Context): QualityManager = QualityManager()
    }
}
