/*
 * Records the last handled list position and whether it was tracked, so backward scrolls are
 * skipped and numbering continues.
 */
package ru.renritec.multiplatform.shared.analytics.listtracker.implementation.itemdata

import kotlin.jvm.JvmInline

internal sealed interface ScrollPosition {
    val lastOriginalPosition: Int

    data class Trackable(
        override val lastOriginalPosition: Int,
        val trackablePosition: Int,
    ) : ScrollPosition

    @JvmInline
    value class UnTrackable(
        override val lastOriginalPosition: Int,
    ) : ScrollPosition

    object Initial : ScrollPosition {
        /**
         * -1 keeps position 0 from counting as a backward scroll.
         */
        override val lastOriginalPosition: Int = -1
    }
}
