package ru.renritec.multiplatform.shared.video.reactions.store

import ru.renritec.multiplatform.core.mvicore.Store

/**
 * The like/dislike state of the open video for the player screens.
 */
interface VideoReactionsStore : Store<VideoReactionsStoreState, VideoReactionsStoreAction, VideoReactionsStoreEffect>
