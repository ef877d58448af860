package ru.renritec.rutubecore.utils

/**
 * Either part may be null; equality compares both fields.
 */
data class FeedAndSubFeed(val feed: String?, val subFeed: String?)
