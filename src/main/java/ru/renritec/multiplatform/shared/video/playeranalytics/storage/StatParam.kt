/*
 * Values kept in the stats storage: each orientation has a fixed text under the one orientation
 * tag, while Value pairs any tag with any text, so both kinds are stored under the key their tag
 * gives.
 */
package ru.renritec.multiplatform.shared.video.playeranalytics.storage

/**
 * A stored parameter value under its tag.
 */
sealed interface StatParam {
    val tag: ParamTag
    val value: String

    enum class Orientation(val orientationString: String) : StatParam {
        PORTRAIT("portrait"),
        LANDSCAPE("landscape"),
        ;

        override val tag: ParamTag get() = ParamTag.FromEvent.IntervalsStat.ORIENTATION
        override val value: String get() = orientationString
    }

    data class Value(override val tag: ParamTag, override val value: String) : StatParam
}
