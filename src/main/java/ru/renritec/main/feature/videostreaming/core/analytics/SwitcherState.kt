/*
 * Maps a switch position to its on or off parameter string.
 */
package ru.renritec.main.feature.videostreaming.core.analytics

enum class SwitcherState(val paramName: String) {
    ON("on"),
    OFF("off")
}
