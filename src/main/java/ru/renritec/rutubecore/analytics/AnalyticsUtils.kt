package ru.renritec.rutubecore.analytics

import ru.renritec.rutubecore.model.feeditems.DefaultFeedItem

/**
 * An authorId printing as "0" falls back to resource.id.
 */
val DefaultFeedItem.validAuthorId: String?
    get() = this.resource.authorId.toString().takeIf { it != "0" } ?: this.resource.id
