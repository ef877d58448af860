package ru.renritec.tv.feature.legacyplayer.player.renderer

import android.content.Context
import com.google.android.exoplayer2.DefaultRenderersFactory

/**
 * The default renderers, falling back to another decoder when the first one fails to start.
 */
class RenritecRenderersFactory(context: Context) : DefaultRenderersFactory(context) {
    init {
        setEnableDecoderFallback(true)
    }
}
