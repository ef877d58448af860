package ru.renritec.rutubeapi.network.log.constants

/**
 * How the played quality was chosen; code is its value in the log.
 */
enum class RtLogVideoQuality(val code: String) {
    AUTO("auto"),
    MANUAL("manual"),
}
