/*
 * Adds a write side to the PiP mode provider, so callers can push new values.
 */
package ru.renritec.multiplatform.shared.video.playeranalytics.providers

interface MutablePipModeProvider : PipModeProvider {
    fun pushPipMode(value: Boolean)
}
