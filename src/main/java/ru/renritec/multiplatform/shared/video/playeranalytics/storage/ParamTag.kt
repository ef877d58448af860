package ru.renritec.multiplatform.shared.video.playeranalytics.storage

/**
 * The name a stored parameter is sent under.
 */
sealed interface ParamTag {
    val key: String

    sealed interface FromEvent : ParamTag {
        enum class IntervalsStat(override val key: String) : FromEvent {
            ORIENTATION("orientation"),
        }
    }
}
