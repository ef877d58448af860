/*
 * Playback speed as a multiplier, plus the offered speeds with the chosen index.
 */
package ru.renritec.tv.feature.legacyplayer.model

data class RtVideoSpeed(
    val coefficient: Double,
) {
    /**
     * Uses exact comparison, so only 1.0 counts as normal.
     */
    val normal: Boolean
        get() = coefficient == 1.0

    companion object {
        val NORMAL = RtVideoSpeed(1.0)
    }
}

data class RtSpeedInfo(
    val availableSpeeds: List<RtVideoSpeed>,
    val selectedIndex: Int,
)
