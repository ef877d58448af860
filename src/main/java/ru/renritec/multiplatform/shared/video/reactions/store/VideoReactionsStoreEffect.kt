/*
 * One-off error effect whose Throwable is optional and defaults to null.
 */
package ru.renritec.multiplatform.shared.video.reactions.store

import ru.renritec.multiplatform.core.mvicore.Effect

sealed class VideoReactionsStoreEffect : Effect {
    data class Error(
        val exception: Throwable? = null
    ) : VideoReactionsStoreEffect()
}
