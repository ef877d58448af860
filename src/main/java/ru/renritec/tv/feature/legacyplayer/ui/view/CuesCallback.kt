/*
 * A single-method interface, so a lambda can take each list of cues.
 */
package ru.renritec.tv.feature.legacyplayer.ui.view

import com.google.android.exoplayer2.text.Cue

fun interface CuesCallback {
    fun onCues(cues: List<Cue>)
}
