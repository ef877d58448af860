// Stands in for the streaming library's encoder error callback (RootEncoder-style), which no registry serves.
package ru.renritec.main.feature.videostreaming.encoder

import android.media.MediaCodec

interface EncoderErrorCallback {
    fun onCodecError(type: String, e: MediaCodec.CodecException)
}
