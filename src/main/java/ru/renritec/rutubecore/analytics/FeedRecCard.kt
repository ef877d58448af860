package ru.renritec.rutubecore.analytics

/**
 * A recommendation card seen in a feed: its position, title and video id.
 */
data class FeedRecCard(
    val position: Int,
    val title: String,
    val videoId: String,
)
