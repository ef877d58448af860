/*
 * Bundle helpers that store a playing session id under the key validateMediaItemSession reads
 * back.
 */
package ru.renritec.player.core.session

import android.os.Bundle
import androidx.core.os.bundleOf

fun Bundle.setPlayingSessionId(sessionId: String?) {
    putString("PLAYING_SESSION_ID_KEY", sessionId)
}

/**
 * Builds the arguments for the session change command sent to the player.
 */
fun createSessionIdArgs(sessionId: String?): Bundle {
    return bundleOf("PLAYING_SESSION_ID_KEY" to sessionId)
}
