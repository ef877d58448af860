/*
 * Chooses the author id reported for a feed item: the resource's authorId as text, unless that
 * text is "0", in which case the resource id is used.
 */
package ru.renritec.rutubecore.analytics

import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem

fun DefaultFeedItem.getValidAuthorId(): String? =
    this.resource.authorId.toString().takeIf { it != "0" } ?: this.resource.id

/**
 * Java callers see this wrapper as getValidAuthorIdOf.
 */
@JvmName("getValidAuthorIdOf")
fun getValidAuthorId(feedItem: DefaultFeedItem): String? = feedItem.getValidAuthorId()
