/*
 * Factory named like the type that returns the internal implementation built on the given
 * repository.
 */
@file:JvmName("VideoReactionsStoreKt")

package ru.renritec.multiplatform.shared.video.reactions.store

import ru.renritec.multiplatform.shared.video.reactions.api.VideoReactionsRepository

fun VideoReactionsStore(repository: VideoReactionsRepository): VideoReactionsStore =
    VideoReactionsStoreInternal(repository)
